/*
 * Timer task that, on each run, cancels the static timer2 once the activity has no session, and
 * otherwise either sends the 501575 query or posts an empty message of type 3, depending on the
 * action given at construction.
 */
package com.zalravel.cert.android.app;

import java.util.TimerTask;

class RetryTimerTask extends TimerTask
{
    final TztAnyChatVideoActivity activity;
    private final String action;

    RetryTimerTask(TztAnyChatVideoActivity tztanychatvideoactivity, String s)
    {
        activity = tztanychatvideoactivity;
        action = s;
    }

    @Override
    public void run()
    {
        if(activity.session == null)
        {
            if(TztAnyChatVideoActivity.timer2 != null)
                TztAnyChatVideoActivity.timer2.cancel();
            return;
        }
        if(action.equals("501575"))
        {
            activity.sendQueryRequest("501575");
            return;
        }
        if(action.equals("3"))
            activity.onMessage("", 3);
    }
}
