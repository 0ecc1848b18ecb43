/*
 * Handles the No button of the video screen's dialog. It changes no state and makes no calls.
 */
package com.zalravel.cert.android.app;

import com.zalravel.tzt.android.widget.CancelListener;

class VideoDialogNoListener implements CancelListener {

    final TztAnyChatVideoActivity activity;

    VideoDialogNoListener(TztAnyChatVideoActivity tztanychatvideoactivity) {
        super();
        activity = tztanychatvideoactivity;
    }

    public void onClickNo() {
    }
}
