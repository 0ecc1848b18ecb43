/*
 * Handles the room assignment reply by logging every field, showing errors with type 0, and on
 * success splitting conn_str into the activity's serverIp, serverPort and roomId, then setting
 * started and refreshing its status, while an empty or missing conn_str is reported with message
 * type 4.
 */
package com.zalravel.cert.android.app;

import com.zalravel.android.simple.app.TztNetWork;

import android.util.Log;

import java.util.Map;
import java.util.Set;

class RoomAddressHandler implements TztNetWork.ResponseListener
{
    final TztAnyChatVideoActivity activity;

    RoomAddressHandler(TztAnyChatVideoActivity tztanychatvideoactivity)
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
        String s = response1.getString("conn_str");
        Log.i("501585", (new StringBuilder("申请的资源conn_str：")).append(s).toString());
        if(s != null && !s.equals(""))
        {
            // conn_str is "address:port:videoId"
            String parts[] = s.split(":");
            // For example "a:8906:42" gives serverIp "a", port 8906 and roomId "tk42"; the split
            // expects at least three parts.
            activity.serverIp = parts[0];
            activity.serverPort = com.zalravel.tzt.android.util.resource.ResourceHelper.parseInt(parts[1]);
            activity.roomId = (new StringBuilder("tk")).append(parts[2]).toString();
            Log.e("1", (new StringBuilder(" address = ")).append(activity.serverIp).append(" port = ").append(activity.serverPort).append(" m_sUserVideoID = ").append(activity.roomId).toString());
            // started is set before refreshStatusOnUi so the refreshed status already reflects the
            // new room.
            activity.started = true;
            activity.refreshStatusOnUi();
            return;
        } else
        {
            activity.onMessage("房间号返回异常，重新获取中", 4);
            return;
        }
    }

    @Override
    public void onError(Object obj, TztNetWork.Response response, String s)
    {
        activity.onMessage(s, 0);
    }
}
