/*
 * Turns the queue count reply into user messages by logging every field, showing a negative
 * ErrorNo or a transport error, and then showing either a re-queue notice for a count of -1 or the
 * number of users ahead for any other count, each through onMessage with type 0.
 */
package com.zalravel.cert.android.app;

import com.zalravel.android.simple.app.TztNetWork;

import android.util.Log;

import java.util.Map;
import java.util.Set;

class QueueCountHandler implements TztNetWork.ResponseListener
{
    final TztAnyChatVideoActivity activity;

    QueueCountHandler(TztAnyChatVideoActivity tztanychatvideoactivity)
    {
        activity = tztanychatvideoactivity;
    }

    @Override
    public void onResponse(Object obj, TztNetWork.Response response, TztNetWork.Response response1)
    {
        for(Map.Entry entry : (Set<Map.Entry>)response1.fields.entrySet())
        {
            TztNetWork.ResponseField field = (TztNetWork.ResponseField)entry.getValue();
            Log.e("DealData", (new StringBuilder(String.valueOf(field.key))).append("=").append(new String(field.bytes)).toString());
        }

        if(response1.getInteger("ErrorNo") < 0)
        {
            activity.onMessage(response1.getString("ErrorMessage"), 0);
            return;
        }
        Integer integer = response1.getInteger("count");
        Log.i("501586", (new StringBuilder("count = ")).append(integer).toString());
        if(integer != null)
            if(integer.intValue() == -1)
            {
                activity.onMessage("坐席驳回或网络断开等异常，重新排队。", 0);
                return;
            } else
            {
                // The reply is decremented before display, so a count of 3 is shown as 2 users
                // ahead; a null count shows no message at all.
                integer = Integer.valueOf(integer.intValue() - 1);
                activity.onMessage((new StringBuilder("您前面有")).append(integer).append("位用户在排队，请耐心等候！").append("如果您现在退出队列，下次登陆后将重新排队。").toString(), 0);
                return;
            }
    }

    @Override
    public void onError(Object obj, TztNetWork.Response response, String s)
    {
        activity.onMessage(s, 0);
    }
}
