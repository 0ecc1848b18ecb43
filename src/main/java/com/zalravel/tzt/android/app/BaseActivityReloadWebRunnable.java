/*
 * Closes the current page in the activity's web view, then loads initUrl; InitUrlRunnable posts it
 * after refreshing that URL.
 */
package com.zalravel.tzt.android.app;

class BaseActivityReloadWebRunnable implements Runnable {
	final BaseActivity activity;

	BaseActivityReloadWebRunnable(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.webView.closeCurrWebView();
		activity.webView.loadUrl(activity.initUrl);
	}
}
