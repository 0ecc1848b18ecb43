package com.zalravel.cert.android.app;

import com.zalravel.tzt.android.widget.webview.TztWebViewProgressListener;

class MainProgressListener implements TztWebViewProgressListener {

    final MainActivity activity;

    MainProgressListener(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    public void StartPageProgress() {
        activity.progressBar.startProgressBar();
    }

    public void StartProgress() {
        activity.progressBar.startProgressBar();
    }

    public void StopPageProgress() {
        activity.runOnUiThread(new StopPageProgressRunnable(this));
    }

    public void StopProgress() {
        activity.runOnUiThread(new StopProgressRunnable(this));
    }
}
