/*
 * Handles the reply to a flag query by logging every returned field, showing a negative ErrorNo or
 * a transport error through the activity's onMessage with type 0, and otherwise only reading the
 * flag field, with no action taken on its value.
 */
package com.zalravel.cert.android.app;

import com.zalravel.android.simple.app.TztNetWork;

import android.util.Log;

import java.util.Map;
import java.util.Set;

class FlagCheckHandler implements TztNetWork.ResponseListener
{
    final TztAnyChatVideoActivity activity;

    FlagCheckHandler(TztAnyChatVideoActivity tztanychatvideoactivity)
    {
        activity = tztanychatvideoactivity;
    }

    @Override
    public void onResponse(Object obj, TztNetWork.Response response, TztNetWork.Response response1)
    {
        // Dumps each field as key=value, turning the raw bytes into text with the platform default
        // charset.
        for(Map.Entry entry : (Set<Map.Entry>)response1.fields.entrySet())
        {
            TztNetWork.ResponseField field = (TztNetWork.ResponseField)entry.getValue();
            Log.e("DealData", (new StringBuilder(String.valueOf(field.key))).append("=").append(new String(field.bytes)).toString());
        }

        if(response1.getInteger("ErrorNo") < 0)
            activity.onMessage(response1.getString("ErrorMessage"), 0);
        else
        {
            String s = response1.getString("flag");
            if(s != null && !s.equals("") && !s.equals("true") && s.equals("false"));
        }
    }

    @Override
    public void onError(Object obj, TztNetWork.Response response, String s)
    {
        activity.onMessage(s, 0);
    }
}
