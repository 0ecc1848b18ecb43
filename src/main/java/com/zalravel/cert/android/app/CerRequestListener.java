/*
 * Serves certificate requests from the web page through MainActivity's shared fields. Each call
 * clears pendingResult, records cardid as userId, and chooses a next URL that refreshTask loads on
 * the UI thread. onRequestCER reuses an existing certificate when a stored keystore password and a
 * signature for the request number both exist. Otherwise it falls to onCreateP10, which builds a
 * PKCS#10 request and, for type "0", sends function 501529.
 */
package com.zalravel.cert.android.app;

import android.util.Log;
import android.widget.Toast;

import com.zalravel.android.simple.tool.web.TztWebViewCERRequestListener;

import java.util.Map;

/**
 * cer 请求接口
 */
class CerRequestListener implements TztWebViewCERRequestListener {

    final MainActivity activity;

    CerRequestListener(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    @Override
    public void onCreateP10(int i, String s, Map map) {
        activity.pendingResult = 0;


        if (activity.webView.getTztWebViewProgressListener() != null) {
            activity.webView.getTztWebViewProgressListener().StartProgress();
        }

        // cardid is kept on the activity as userId, which CertImportCallback later saves under the
        // usid key.
        String cardid = (String) map.get("cardid");
        activity.userId = cardid;

        String urlfalse = (String) map.get("urlfalse");
        // The javascript: prefix is added whatever jsfunfalse holds. This value is used only when
        // urlfalse is null or empty.
        String jsfunfalse = (new StringBuilder("javascript:")).append((String) map.get("jsfunfalse")).toString();
        Log.i("1", (new StringBuilder("urlfalse-----------")).append(urlfalse).append("\njsfunfalse = ").append(jsfunfalse).toString());
        String tztcerttype = (String) map.get("tztcerttype");

        // A missing or empty tztcerttype defaults to "0", the only type for which a request is
        // sent below.
        if (tztcerttype == null || tztcerttype.length() <= 0) {
            tztcerttype = "0";
        }

        if (cardid == null || cardid.length() <= 0) {

            // An empty cardid ends the flow here: a message box is shown and the page is sent to
            // the failure target without building a request.
            activity.showMessageBox(1, 0, "", "\u8EAB\u4EFD\u8BC1\u53F7\u4E0D\u80FD\u4E3A\u7A7A\uFF01");
            activity.currentUrl = (urlfalse == null || urlfalse.equals("")) ? jsfunfalse : urlfalse;
            activity.runOnUiThread(activity.refreshTask);
        } else {

            // 创建 p10
            activity.pkcs10Request = activity.generateCsr();
            // generateCsr is tried a second time when the first result is empty. The failure path
            // is taken only after two empty results in a row.
            if (activity.pkcs10Request.equals("")) {

                activity.pkcs10Request = activity.generateCsr();
            }

            if (activity.pkcs10Request.equals("")) {

                activity.currentUrl = (urlfalse == null || urlfalse.equals("")) ? jsfunfalse : urlfalse;
                activity.runOnUiThread(activity.refreshTask);
                // The toast shows a fixed prefix followed by the activity's last error text. A
                // duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity.getApplicationContext(), (new StringBuilder("\u751F\u6210p10\u5931\u8D25\n ")).append(activity.getLastError()).toString(), 0).show();
            } else {

                // CRLF, LF and spaces are stripped so the request is one continuous string. For
                // example, "MIIB\r\nAbc d" becomes "MIIBAbcd".
                activity.pkcs10Request = activity.pkcs10Request.replace("\r\n", "");
                activity.pkcs10Request = activity.pkcs10Request.replace("\n", "");
                activity.pkcs10Request = activity.pkcs10Request.replace(" ", "");

                // For any other certificate type, the cleaned request stays in pkcs10Request but
                // nothing is sent and no page is loaded.
                if (tztcerttype.equals("0")) {
                    activity.sendFuncRequest(map, 501529);
                }

            }
        }

    }

    @Override
    public void onRequestCER(int i, String s, Map map) {
        activity.pendingResult = 0;
        String cardid = (String) map.get("cardid");
        activity.userId = cardid;
        String urltrue = (String) map.get("urltrue");
        String jsfuntrue = (new StringBuilder("javascript:")).append((String) map.get("jsfuntrue")).toString();
        Log.i("1", (new StringBuilder("urltrue-----------")).append(urltrue).append("\njsfuntrue = ").append(jsfuntrue).toString());

        String tztcerttype = (String) map.get("tztcerttype");
        if (tztcerttype == null || tztcerttype.length() <= 0) {
            tztcerttype = "0";
        }

        // The password key combines "KeyStorePwd" and the certificate type. CertImportCallback
        // writes the same key after a successful import.
        String storedPwd = activity.getStoredValue(activity.buildKey("KeyStorePwd", tztcerttype));

        // getSignature is called twice with the request number i as text. Both results must be
        // non-empty, and a stored password must exist, for the existing certificate to count as
        // usable.
        if (storedPwd != null && storedPwd.length() > 0
                && activity.requestListener.getSignature(new StringBuilder(String.valueOf(i)).toString(), tztcerttype) != null
                && activity.requestListener.getSignature(new StringBuilder(String.valueOf(i)).toString(), tztcerttype).length() > 0) {

            activity.currentUrl = (urltrue == null || urltrue.equals("")) ? jsfuntrue : urltrue;
            activity.runOnUiThread(activity.refreshTask);

        } else {

            // Without a usable certificate, the same arguments are passed on to create a new
            // PKCS#10 request.
            onCreateP10(i, s, map);
        }

    }

}
