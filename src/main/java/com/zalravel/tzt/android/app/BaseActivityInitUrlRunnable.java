/*
 * Waits one second, reads the tztiniturlhtsc setting into initUrl, then posts reloadWebRunnable to
 * the UI thread.
 */
package com.zalravel.tzt.android.app;

class BaseActivityInitUrlRunnable implements Runnable {
	final BaseActivity activity;

	BaseActivityInitUrlRunnable(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Any exception, including an interrupt during the sleep, is swallowed and skips the
		// reload.
		try {
			Thread.sleep(1000L);
			activity.initUrl = activity.config.readSetting(
					"tztiniturlhtsc", 1);
			activity.runOnUiThread(activity.reloadWebRunnable);
		} catch (Exception e) {
		}
	}
}
