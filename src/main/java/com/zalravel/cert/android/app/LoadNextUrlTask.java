/*
 * Loads the activity's currentUrl with no pendingResult check, so it loads even when pendingResult
 * is -1. ExitConfirmListener posts it as loadUrlTask.
 */
package com.zalravel.cert.android.app;

import android.util.Log;

class LoadNextUrlTask implements Runnable {

    final MainActivity activity;

    LoadNextUrlTask(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    public void run() {
        Log.i("1", (new StringBuilder("=======m_sNextStepUrl======")).append(" ").append(activity.currentUrl).toString());

        // A URL starting with "java" goes to the current inner web view; any other URL goes to the
        // wrapper view.
        if (activity.currentUrl.startsWith("java")) {
            activity.webView.getCurWebView().loadUrl(activity.currentUrl);
        } else {
            activity.webView.loadUrl(activity.currentUrl);
        }
    }
}
