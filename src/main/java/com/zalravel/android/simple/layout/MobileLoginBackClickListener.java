/*
 * Lets MobileLoginView take back taps without implementing the listener itself. It keeps nothing
 * but the owner reference.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

/**
 * Forwards a tap to the owner's back handler.
 */
class MobileLoginBackClickListener implements View.OnClickListener {
    final MobileLoginView owner;

    MobileLoginBackClickListener(MobileLoginView owner0) {
        owner = owner0;
    }

	@Override
	public void onClick(View v) {
		owner.onBack();
	}
}
