package com.zalravel.cert.android.app;

class StopProgressRunnable implements Runnable {

    final MainProgressListener progressListener;

    StopProgressRunnable(MainProgressListener maprogresslistener) {
        super();
        progressListener = maprogresslistener;
    }

    public void run() {
        progressListener.activity.progressBar.stopProgressBar();
        progressListener.activity.setPageTitle(progressListener.activity.webView
                .getTitle());
    }
}
