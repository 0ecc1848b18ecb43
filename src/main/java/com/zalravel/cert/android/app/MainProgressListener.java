/*
 * Relays web view progress events to the activity's title bar. Start events show the progress bar
 * directly. Stop events are posted to the UI thread: StopPageProgressRunnable also updates the
 * action button, while StopProgressRunnable only updates the title.
 */
package com.zalravel.cert.android.app;

import com.zalravel.android.simple.tool.web.TztWebViewProgressListener;

class MainProgressListener implements TztWebViewProgressListener {

    final MainActivity activity;

    MainProgressListener(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    public void StartPageProgress() {
        activity.titleBar.startProgressBar();
    }

    public void StartProgress() {
        activity.titleBar.startProgressBar();
    }

    public void StopPageProgress() {
        activity.runOnUiThread(new StopPageProgressRunnable(this));
    }

    public void StopProgress() {
        activity.runOnUiThread(new StopProgressRunnable(this));
    }
}
