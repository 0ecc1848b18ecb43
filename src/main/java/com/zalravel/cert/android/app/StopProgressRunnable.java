/*
 * Stops the title bar progress and shows the web view's current title. Unlike the page variant, it
 * leaves the action button alone.
 */
package com.zalravel.cert.android.app;

class StopProgressRunnable implements Runnable {

    final MainProgressListener progressListener;

    StopProgressRunnable(MainProgressListener maprogresslistener) {
        super();
        progressListener = maprogresslistener;
    }

    public void run() {
        progressListener.activity.titleBar.stopProgressBar();
        progressListener.activity.setTitleText(progressListener.activity.webView
                .getTitle());
    }
}
