/*
 * Handles a tap on the login view's register control, branching first on trade mode and then on
 * the configured padding value.
 */
package com.zalravel.android.simple.layout;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalravel.android.simple.app.AppState;

class RegisterClickListener implements View.OnClickListener { 
	final MobileLoginView owner;

	RegisterClickListener(MobileLoginView owner0) {
		owner = owner0;
	}

	@Override
	public void onClick(View v) {
		// Taps are dropped while owner.waitingForResult is set.
		if (owner.waitingForResult) {
			return;
		}
		if (AppState.config.isTradeMode()) {
			switch (AppState.config.padding) {
				case 1400 :
				case 1401 :
					owner.submitMobile();
					break;
				case 1500 :
				case 1502 :
					owner.submitMobile();
					break;
				// In trade mode, any padding not listed hides the keyboard and then switches to
				// page 1947.
				default:
					owner.appContext.hideKeyboard();
					owner.changePage(1947, false);
					break;
			}
		}
		else {
			switch (AppState.config.padding) {
				// Outside trade mode, padding 1003 opens a registration web page in an external
				// viewer via ACTION_VIEW. 1401 submits the mobile number, and other values do
				// nothing.
				case 1003 :
					Uri uri = Uri.parse("http://203.0.113.10/manager/register.aspx");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					AppState.activity.startActivity(it);
					break;
				case 1401 :
					owner.submitMobile();
					break;
					default:
						break;
			}
		}
	}
}
