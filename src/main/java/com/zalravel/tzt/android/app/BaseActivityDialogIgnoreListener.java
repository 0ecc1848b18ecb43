/*
 * Dialog click listener that stores its activity and ignores every click it receives.
 */
package com.zalravel.tzt.android.app;

import android.content.DialogInterface;

class BaseActivityDialogIgnoreListener implements
		DialogInterface.OnClickListener {
	final BaseActivity activity;

	BaseActivityDialogIgnoreListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
