/*
 * Answers the web view's certificate queries from values the activity stored per certificate type.
 * DN, serial number and user id are read back with keys from buildKey, and signing is passed to
 * the activity's signMessage. The local-data lookup always returns null.
 */
package com.zalravel.cert.android.app;

import com.zalravel.android.simple.tool.web.TztWebViewRequestListener;

import java.util.HashMap;
import java.util.Map;

class CertRequestListener implements TztWebViewRequestListener {

    final MainActivity activity;

    CertRequestListener(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    @Override
    public String getCertDN(String s) {
        return activity.getStoredValue(activity.buildKey("cert_dn", s));
    }

    @Override
    public String getCertSN(String s) {
        return activity.getStoredValue(activity.buildKey("cert_sn", s));
    }

    /** The certificate itself is not kept here, only its serial number and DN: "". */
    @Override
    public String getCertificateBase64String(String s) {
        return "";
    }

    @Override
    public String getLocalData(String s) {
        return null;
    }

    @Override
    public String getSignature(String s, String s1) {
        return activity.signMessage(s, s1);
    }

    /**
     * Builds extra parameters for a signature request. It adds three fixed codes, then the DN,
     * serial number and user id stored for type s. A missing stored value is put in as whatever
     * getStoredValue returns for it.
     */
    @Override
    public Map getSignatureAddParam(String s) {
        Map map = new HashMap();
        map.put("sign_type", "1");
        map.put("jy_type", "1");
        map.put("channel", "2");
        map.put("cert_dn",
                activity.getStoredValue(activity.buildKey("cert_dn", s)));
        map.put("cert_sn",
                activity.getStoredValue(activity.buildKey("cert_sn", s)));
        map.put("usid", activity.getStoredValue(activity.buildKey("usid", s)));
        return map;
    }

}
