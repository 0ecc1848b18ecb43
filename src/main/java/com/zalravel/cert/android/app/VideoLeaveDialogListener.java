/*
 * When the user confirms leaving the video screen, the session is cancelled first. The activity is
 * then finished with an empty status string.
 */
package com.zalravel.cert.android.app;

import com.zalravel.tzt.android.widget.ConfirmListener;

class VideoLeaveDialogListener implements ConfirmListener {

    final TztAnyChatVideoActivity activity;

    VideoLeaveDialogListener(TztAnyChatVideoActivity tztanychatvideoactivity) {
        super();
        activity = tztanychatvideoactivity;
    }

    public void onClickYes() {
        activity.handleCancel();
        activity.finishWithStatus("");
    }
}
