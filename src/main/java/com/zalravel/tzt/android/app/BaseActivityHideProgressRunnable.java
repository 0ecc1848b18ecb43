/*
 * When run, hides the activity's progress view but keeps its layout space; does nothing if that
 * view is null.
 */
package com.zalravel.tzt.android.app;

import android.view.View;

class BaseActivityHideProgressRunnable implements Runnable {
	final BaseActivity activity;

	BaseActivityHideProgressRunnable(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.progressView != null)
			activity.progressView.setVisibility(View.INVISIBLE);
	}
}
