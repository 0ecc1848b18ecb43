/*
 * Handles the location reply by logging every field, logging and showing a negative ErrorNo,
 * passing transport errors to onMessage, and starting the activity's 501575 polling once a
 * location value is present.
 */
package com.zalravel.cert.android.app;

import com.zalravel.android.simple.app.TztNetWork;

import android.util.Log;

import java.util.Map;
import java.util.Set;

class LocationResultHandler implements TztNetWork.ResponseListener
{
    final TztAnyChatVideoActivity activity;

    LocationResultHandler(TztAnyChatVideoActivity tztanychatvideoactivity)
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
            // Logged under its own tag before being shown, which the other handlers' error paths
            // don't do.
            Log.i("501570 ", (new StringBuilder("ErrorMessage = ")).append(response1.getString("ErrorMessage")).toString());
            activity.onMessage(response1.getString("ErrorMessage"), 0);
            return;
        } else
        {
            Integer integer = response1.getInteger("location");
            Log.i("501570", (new StringBuilder("位置信息location = ")).append(integer).toString());
            // Only the presence of location matters: its value, even zero or negative, is logged
            // but not checked, and a null value leaves polling unstarted.
            if(integer != null)
            {
                activity.startPolling("501575");
                return;
            }
        }
    }

    @Override
    public void onError(Object obj, TztNetWork.Response response, String s)
    {
        activity.onMessage(s, 0);
    }
}
