/*
 * Copies the check box's checked state into the owning login view's rememberPassword flag on every
 * change.
 */
package com.zalravel.android.simple.layout;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MobileLoginView owner;

    CheckChangeListener(MobileLoginView owner0) {
        owner = owner0;
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.rememberPassword = isChecked;
	}
}
