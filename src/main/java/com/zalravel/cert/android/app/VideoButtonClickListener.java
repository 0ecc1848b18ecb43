/*
 * Dispatches clicks on the video screen's buttons by comparing the view with the activity's button
 * fields.
 */
package com.zalravel.cert.android.app;

import android.view.View;

class VideoButtonClickListener implements View.OnClickListener {

    final TztAnyChatVideoActivity activity;

    VideoButtonClickListener(TztAnyChatVideoActivity tztanychatvideoactivity) {
        super();
        activity = tztanychatvideoactivity;
    }

    public void onClick(View view) {
        if (view == activity.closeWaitButton || view == activity.startButton) {
            if (view == activity.closeWaitButton) {
                // The close-wait button is ignored while countdown is 0 or more. Once countdown is
                // negative, it starts a new countdown and then restarts the flow. The start button
                // restarts the flow directly, and clicks on unknown views are ignored.
                if (activity.countdown >= 0) {
                    return;
                } else {
                    activity.startCountdown();
                }
            }
            activity.restartFlow();
            return;
        }
        if (view == activity.returnButton) {
            activity.handleBack();
            return;
        } else {
            return;
        }
    }
}
