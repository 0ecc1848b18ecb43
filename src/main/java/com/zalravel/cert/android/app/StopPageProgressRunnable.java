/*
 * Runs on the UI thread when a page finishes loading. It stops the title bar progress and shows
 * the page title. It also shows the action button unless resetFlags[1] is set.
 */
package com.zalravel.cert.android.app;
import android.view.View;

class StopPageProgressRunnable implements Runnable {

    final MainProgressListener progressListener;

    StopPageProgressRunnable(MainProgressListener maprogresslistener) {
        super();
        progressListener = maprogresslistener;
    }

    public void run() {
        if (progressListener.activity.resetFlags[1]) {
            progressListener.activity.actionButton.setVisibility(View.INVISIBLE);
        } else {
            progressListener.activity.actionButton.setVisibility(View.VISIBLE);
        }
        progressListener.activity.titleBar.stopProgressBar();
        progressListener.activity.setTitleText(progressListener.activity.webView
                .getTitle());
        // resetFlags[1] is cleared after one use. Only the first page finished after
        // ExitConfirmListener sets it keeps the button hidden.
        progressListener.activity.resetFlags[1] = false;
    }
}
