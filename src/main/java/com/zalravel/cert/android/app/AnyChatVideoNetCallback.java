/*
 * Handles the network reply for the video activity. Every response field is logged as key=value. A
 * negative ErrorNo is shown to the user through the activity's onMessage, and on success the flag
 * field is read. Transport failures go straight to onMessage with the error text.
 */
package com.zalravel.cert.android.app;

import com.zalravel.android.simple.app.TztNetWork;

import android.util.Log;

import java.util.Map;
import java.util.Set;

class AnyChatVideoNetCallback implements TztNetWork.Callback {

    final TztAnyChatVideoActivity activity;

    AnyChatVideoNetCallback(TztAnyChatVideoActivity tztanychatvideoactivity) {
        super();
        activity = tztanychatvideoactivity;
    }

    @Override
    public void onResponse(Object obj, TztNetWork.Response request, TztNetWork.Response response) {

        // Each field value is a DealItem. Its data bytes are turned into a String with the
        // platform default charset, for logging only.
        for (Map.Entry entry : (Set<Map.Entry>) response.fields.entrySet()) {
            TztNetWork.DealItem local_deal_buffer = (TztNetWork.DealItem) entry.getValue();
            Log.e("DealData", new StringBuilder(String.valueOf(local_deal_buffer.key)).append("=")
                    .append(new String(local_deal_buffer.data)).toString());
        }

        if (response.getInt("ErrorNo") < 0) {

            activity.onMessage(response.getString("ErrorMessage"), 0);

        } else {
            String s2 = response.getString("flag");

            if (s2 != null && !s2.equals("") && !s2.equals("true")) {
                s2.equals("false");
            }
        }

    }

    @Override
    public void onError(Object obj, TztNetWork.Response request, String msg) {
        activity.onMessage(msg, 0);
    }
}
