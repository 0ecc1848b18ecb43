/*
 * Handles media requests from the web page. onOpenVideo starts TztAnyChatVideoActivity with the
 * page parameters and resolved success and failure targets. onPhotograph records the target URL
 * and save name, then starts a photo capture. Upload parameters carry the byte count and a contact
 * id, and every share request is declined by returning false.
 */
package com.zalravel.cert.android.app;

import android.content.Intent;
import android.util.Log;

import com.zalravel.android.simple.tool.web.TztWebViewAudioListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class MainMediaListener implements TztWebViewAudioListener {

    final MainActivity activity;

    MainMediaListener(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    public Map getUpLoadImageAddParam(byte abyte0[]) {
        HashMap hashmap = new HashMap();
        // Volume is the image size in bytes. ContactID comes from the activity's toContactId
        // applied to the same bytes.
        hashmap.put("Volume", new StringBuilder(String.valueOf(abyte0.length)).toString());
        hashmap.put("ContactID", new StringBuilder(String.valueOf(activity.toContactId(abyte0))).toString());
        return hashmap;
    }

    public boolean onOpenVideo(int i, String s, Map map) {
        // A request within 1000 ms of the last accepted one is ignored, so a double tap starts
        // only one video activity. The method returns false in both cases.
        if (System.currentTimeMillis() - activity.lastVideoOpenTime > 1000L) {
            activity.lastVideoOpenTime = System.currentTimeMillis();
            Intent intent = new Intent();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                // Every parameter is printed to standard output, with the cookie value replaced by
                // "***".
                System.out.println("key= " + key + " ,value= " + ("cookie".equals(key) ? "***" : value));
            }

            String urlTrue = (String) map.get("urltrue");
            String jsTrue = "javascript:" + (String) map.get("jsfuntrue");
            Log.i("1", "urltrue-----------" + urlTrue + "\njsfuntrue = " + jsTrue);
            String urlFalse = (String) map.get("urlfalse");
            String jsFalse = "javascript:" + (String) map.get("jsfunfalse");
            Log.i("1", "urlfalse-----------" + urlFalse + "\njsfunfalse = " + jsFalse);
            // A non-empty URL takes precedence over the javascript: callback. For example,
            // urlfalse "" and jsfunfalse "fail()" give "javascript:fail()".
            String finalFalse = urlFalse != null && !urlFalse.equals("") ? urlFalse : jsFalse;
            String finalTrue = urlTrue != null && !urlTrue.equals("") ? urlTrue : jsTrue;

            intent.putExtra("cardid", (String) map.get("cardid"));
            intent.putExtra("fullname", (String) map.get("fullname"));
            intent.putExtra("finalfalse", finalFalse);
            intent.putExtra("finaltrue", finalTrue);
            intent.putExtra("userid", (String) map.get("userid"));
            intent.putExtra("orgid", (String) map.get("orgid"));
            intent.putExtra("MobileCode", (String) map.get("mobileno"));
            intent.putExtra("cookie", (String) map.get("cookie"));
            intent.setClassName(activity.getApplicationContext().getPackageName(), TztAnyChatVideoActivity.class.getName());
            // Request code 102 is what the activity's result handling receives when the video
            // activity returns.
            activity.startActivityForResult(intent, 102);
        }
        return false;
    }

    public boolean onPhotograph(int i, String s, Map map) {
        boolean flag;

        activity.currentUrl = (String) map.get("url");
        // A type parameter of "3" in the URL selects capture mode 3. Any other value selects mode
        // 1.
        flag = "3".equals(activity.getUrlParam(activity.currentUrl, "type"));
        if (activity.currentUrl != null && activity.currentUrl.length() > 0) {
            // The val parameter is read into saveName and appended back to currentUrl as "&val="
            // followed by saveName.
            activity.saveName = activity.getUrlParam(activity.currentUrl, "val");
            MainActivity mainactivity1 = activity;
            mainactivity1.currentUrl = (new StringBuilder(String.valueOf(mainactivity1.currentUrl))).append("&val=").append(
                    activity.saveName).toString();
        }

        // Returns true, reporting the request as handled.
        activity.takePhoto(activity.mainLayout, flag ? 3 : 1);
        return true;
    }

    public boolean onShare(int i, String s, Map map) {
        return false;
    }

    public boolean onShareQQSpace(int i, String s, Map map) {
        return false;
    }

    public boolean onShareSinaWeiBo(int i, String s, Map map) {
        return false;
    }

    public boolean onShareWeiXin(int i, String s, Map map) {
        return false;
    }

}
