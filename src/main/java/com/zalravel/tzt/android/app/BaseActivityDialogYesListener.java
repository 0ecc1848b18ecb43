/*
 * Confirm listener for the activity whose onClickYes has an empty body.
 */
package com.zalravel.tzt.android.app;

import com.zalravel.tzt.android.widget.ConfirmListener;

class BaseActivityDialogYesListener implements ConfirmListener {
	final BaseActivity activity;

	BaseActivityDialogYesListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickYes() {

	}
}
