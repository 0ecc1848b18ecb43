/*
 * Handles the end of a video session. If a call was active, it releases the video resources,
 * switches to wait mode and shows a status message. Otherwise it only switches to wait mode.
 */
package com.zalravel.cert.android.app;

class VideoEndRunnable implements Runnable {

    final TztAnyChatVideoActivity activity;

    VideoEndRunnable(TztAnyChatVideoActivity tztanychatvideoactivity) {
        super();
        activity = tztanychatvideoactivity;
    }

    public void run() {
        if (activity.inVideo) {
            activity.releaseAnyChat();
            activity.setWaitMode(true);
            activity
                    .onMessage(
                            "\u60A8\u7684\u89C6\u9891\u89C1\u8BC1\u5DF2\u7ECF\u7EC8\u6B62\uFF0C\u6B63\u5728\u67E5\u8BE2\u89C6\u9891\u89C1\u8BC1\u72B6\u6001\uFF0C\u8BF7\u7A0D\u5019......",
                            0);
        } else {
            activity.setWaitMode(true);
        }
    }
}
