/*
 * Dialog click listener that, for whichever button it is attached to, saves the max count,
 * finishes the activity and kills this process.
 */
package com.zalravel.tzt.android.app;

import android.content.DialogInterface;
import android.os.Process;

class BaseActivityExitDialogListener implements
		DialogInterface.OnClickListener {
	final BaseActivity activity;

	BaseActivityExitDialogListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.config.saveMaxCount();
		activity.finish();
		Process.killProcess(Process.myPid());
	}
}
