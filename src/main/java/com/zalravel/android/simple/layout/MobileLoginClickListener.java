/*
 * Sends taps on the login control to MobileLoginView.onLoginClick and holds only the owner given
 * at construction.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

/**
 * Forwards a tap to the owner's login handler.
 */
class MobileLoginClickListener implements View.OnClickListener { 
    final MobileLoginView owner;

    MobileLoginClickListener(MobileLoginView owner0) {
	    owner = owner0;
    }

	@Override
	public void onClick(View v) {
		owner.onLoginClick();
	}
}
