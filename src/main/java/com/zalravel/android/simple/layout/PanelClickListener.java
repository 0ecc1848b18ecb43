package com.zalravel.android.simple.layout;

import android.view.View;

/**
 * Forwards a tap to the owner's activation SMS sender.
 */
class PanelClickListener implements View.OnClickListener { 
          final MobileLoginView owner;

         PanelClickListener(MobileLoginView owner0) {
		owner = owner0;
	}
	@Override
	public void onClick(View v) {
		owner.sendActivationSms();
	}
}
