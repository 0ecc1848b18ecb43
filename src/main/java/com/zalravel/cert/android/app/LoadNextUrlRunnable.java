/*
 * Loads the activity's currentUrl, but returns at once when pendingResult is negative, so a value
 * such as -1 blocks the load.
 */
package com.zalravel.cert.android.app;

import android.util.Log;

class LoadNextUrlRunnable implements Runnable {

    final MainActivity activity;

    LoadNextUrlRunnable(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    public void run() {

        if (activity.pendingResult < 0) {
            return;
        }

        Log.i("1", (new StringBuilder("=======m_sNextStepUrl======")).append(" ").append(activity.currentUrl).toString());

        // URLs starting with "java", such as javascript: callbacks, run in the current inner web
        // view. Any other URL is loaded through the wrapper view.
        if (activity.currentUrl.startsWith("java")) {
            activity.webView.getCurWebView().loadUrl(activity.currentUrl);
        } else {
            activity.webView.loadUrl(activity.currentUrl);
        }

    }
}
