/*
 * Starts the web view's progress indicator when posted to the web view; it does nothing if no
 * progress listener is set.
 */
package com.zalravel.android.simple.web;

class ProgressStartTask implements Runnable {
    final FileDownloadHandler owner;

    ProgressStartTask(FileDownloadHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.server.webView.getTztWebViewProgressListener() != null) {
            this.owner.server.webView.getTztWebViewProgressListener().StartProgress();
        }

    }
}
