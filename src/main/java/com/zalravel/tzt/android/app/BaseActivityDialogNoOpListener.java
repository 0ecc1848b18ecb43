/*
 * Cancel listener that holds its activity and takes no action on onClickNo.
 */
package com.zalravel.tzt.android.app;

import com.zalravel.tzt.android.widget.CancelListener;

class BaseActivityDialogNoOpListener implements CancelListener {
	final BaseActivity activity;

	BaseActivityDialogNoOpListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickNo() {

	}
}
