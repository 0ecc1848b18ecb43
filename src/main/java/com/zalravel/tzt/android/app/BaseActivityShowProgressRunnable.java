/*
 * When run, makes the activity's progress view visible; does nothing if that view is null.
 */
package com.zalravel.tzt.android.app;

import android.view.View;

class BaseActivityShowProgressRunnable implements Runnable {
	final BaseActivity activity;

	BaseActivityShowProgressRunnable(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.progressView != null)
			activity.progressView.setVisibility(View.VISIBLE);
	}
}
