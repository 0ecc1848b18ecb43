/*
 * On confirmation, saves the max count, finishes the activity and then kills the app's own
 * process.
 */
package com.zalravel.tzt.android.app;

import android.os.Process;

import com.zalravel.tzt.android.widget.ConfirmListener;

class BaseActivityExitConfirmListener implements ConfirmListener {
	final BaseActivity activity;

	BaseActivityExitConfirmListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickYes() {
		// The save comes first because killProcess ends the process at once.
		activity.config.saveMaxCount();
		activity.finish();
		Process.killProcess(Process.myPid());
	}
}
