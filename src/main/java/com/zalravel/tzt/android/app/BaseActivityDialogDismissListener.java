/*
 * Dialog click listener holding its activity whose onClick is empty, so clicks have no effect.
 */
package com.zalravel.tzt.android.app;

import android.content.DialogInterface;

class BaseActivityDialogDismissListener implements
		DialogInterface.OnClickListener {
	final BaseActivity activity;

	BaseActivityDialogDismissListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
