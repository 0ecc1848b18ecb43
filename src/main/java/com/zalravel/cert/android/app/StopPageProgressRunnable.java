package com.zalravel.cert.android.app;

class StopPageProgressRunnable implements Runnable {

    final MainProgressListener progressListener;

    StopPageProgressRunnable(MainProgressListener maprogresslistener) {
        super();
        progressListener = maprogresslistener;
    }

    public void run() {
        if (progressListener.activity.resetFlags[1]) {
            progressListener.activity.actionButton.setVisibility(4);
        } else {
            progressListener.activity.actionButton.setVisibility(0);
        }
        progressListener.activity.titleBar.stopProgressBar();
        progressListener.activity.setTitleText(progressListener.activity.webView
                .getTitle());
        progressListener.activity.resetFlags[1] = false;
    }
}
