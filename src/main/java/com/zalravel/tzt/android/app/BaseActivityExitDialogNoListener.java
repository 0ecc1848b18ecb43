/*
 * Cancel listener that keeps its activity but does nothing when onClickNo fires.
 */
package com.zalravel.tzt.android.app;

import com.zalravel.tzt.android.widget.CancelListener;

class BaseActivityExitDialogNoListener implements CancelListener {
	final BaseActivity activity;

	BaseActivityExitDialogNoListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickNo() {

	}
}
