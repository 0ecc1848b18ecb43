/*
 * Holds a MobileLoginView and calls its sendActivationSms on every tap. The tapped view is
 * ignored, and each repeated tap makes another call.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

/**
 * Forwards a tap to the owner's activation SMS sender.
 */
class ActivationSmsClickListener implements View.OnClickListener { 
          final MobileLoginView owner;

         ActivationSmsClickListener(MobileLoginView owner0) {
		owner = owner0;
	}
	@Override
	public void onClick(View v) {
		owner.sendActivationSms();
	}
}
