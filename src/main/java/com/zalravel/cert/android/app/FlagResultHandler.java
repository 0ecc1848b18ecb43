/*
 * Handles the reply to the polled flag query by logging every field, showing errors through
 * onMessage with type 0, and on success asking the activity for request 501585 when flag is "true"
 * or for query 501586 otherwise.
 */
package com.zalravel.cert.android.app;

import com.zalravel.android.simple.app.TztNetWork;

import android.util.Log;

import java.util.Map;
import java.util.Set;

class FlagResultHandler implements TztNetWork.ResponseListener
{
    final TztAnyChatVideoActivity activity;

    FlagResultHandler(TztAnyChatVideoActivity tztanychatvideoactivity)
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
            activity.onMessage(response1.getString("ErrorMessage"), 0);
        else
        {
            String s = response1.getString("flag");
            Log.i("501575", (new StringBuilder("是否轮到自己flag = ")).append(s).toString());
            // A null or empty flag triggers neither request; only the exact text "true" selects
            // 501585, so "false" or any other text leads to 501586.
            if(s != null && !s.equals(""))
                if(s.equals("true"))
                    activity.sendUserRequest("501585");
                else
                    activity.sendOrgQueryRequest("501586");
        }
    }

    @Override
    public void onError(Object obj, TztNetWork.Response response, String s)
    {
        activity.onMessage(s, 0);
    }
}
