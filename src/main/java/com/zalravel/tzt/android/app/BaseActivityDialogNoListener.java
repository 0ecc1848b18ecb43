/*
 * Cancel listener for the activity whose onClickNo does nothing at all.
 */
package com.zalravel.tzt.android.app;

import com.zalravel.tzt.android.widget.CancelListener;

class BaseActivityDialogNoListener implements CancelListener {
	final BaseActivity activity;

	BaseActivityDialogNoListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickNo() {

	}
}
