/*
 * Stops the activity's timer and then restarts the video, always in that order.
 */
package com.zalravel.cert.android.app;

class VideoInitRunnable implements Runnable {

    final TztAnyChatVideoActivity activity;

    VideoInitRunnable(TztAnyChatVideoActivity tztanychatvideoactivity) {
        super();
        activity = tztanychatvideoactivity;
    }

    public void run() {
        activity.stopTimer();
        activity.restartVideo();
    }
}
