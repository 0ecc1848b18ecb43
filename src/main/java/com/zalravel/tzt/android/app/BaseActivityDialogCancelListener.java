/*
 * Dialog click listener that keeps its activity but does nothing when a button is clicked.
 */
package com.zalravel.tzt.android.app;

import android.content.DialogInterface;

class BaseActivityDialogCancelListener implements
		DialogInterface.OnClickListener {
	final BaseActivity activity;

	BaseActivityDialogCancelListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
