/*
 * Handles the reply to a certificate request. It logs every field, rejects a negative error number
 * or an empty p7cert, extracts the certificate body and imports it with the activity's certClient.
 * On success it saves the serial number, DN and user id under type-specific keys, clears
 * pkcs10Request, sets pendingResult to 1012 and moves to the success URL. Failures load url, or
 * defaultUrl when url is empty. Every path through onResponse ends by stopping the web view's
 * progress indicator.
 */
package com.zalravel.cert.android.app;

import com.zalravel.android.simple.app.TztNetWork;

import android.util.Log;

import java.util.Map;
import java.util.Set;

class CertImportCallback implements TztNetWork.Callback {

    final MainActivity activity;
    private final String url;
    /**
     * defaultUrl is used on the failure paths whenever url is null or empty.
     */
    private final String defaultUrl;
    private final String certType;
    private final String successUrl;
    /**
     * fallbackUrl replaces successUrl when successUrl is null or empty.
     */
    private final String fallbackUrl;

    CertImportCallback(MainActivity mainactivity, String s, String s1, String s2, String s3, String s4) {
        super();
        activity = mainactivity;
        url = s;
        defaultUrl = s1;
        certType = s2;
        successUrl = s3;
        fallbackUrl = s4;
    }

    @Override
    public void onResponse(Object obj, TztNetWork.Response request, TztNetWork.Response response) {

        for (Map.Entry entry : (Set<Map.Entry>) response.fields.entrySet()) {
            TztNetWork.DealItem local_deal_buffer = (TztNetWork.DealItem) entry.getValue();
            Log.e("DealData", new StringBuilder(String.valueOf(local_deal_buffer.key)).append("=")
                    .append(new String(local_deal_buffer.data)).toString());
        }

        if (response.getInt("errorNo") < 0) {

            // The message box text is the error number and the error message separated by CRLF.
            activity.showMessageBox(1, 0, "", (new StringBuilder(String.valueOf(response.getString("ErrorNo")))).append("\r\n").append(
                    response.getString("ErrorMessage")).toString());
            activity.currentUrl = (url != null && !url.equals("")) ? url : defaultUrl;
            activity.runOnUiThread(activity.refreshTask);

        } else {
            String pCert = response.getString("p7cert");
            Log.i("1", " p7cert\u503c \uFF1A" + pCert);
            String cert_sn = response.getString("cert_sn");
            String cert_dn = response.getString("cert_dn");
            Log.e("1",
                    "id = " + response.getString("cert_id") + "sn = " + cert_sn + " dn = " + cert_dn + " status = " + response.getString("cert_status") + " start_time = "
                            + response.getString("cert_start_time") + " end_time = " + response.getString("cert_end_time"));

            if (pCert == null || pCert.length() <= 0) {

                activity.showMessageBox(1, 0, "", response.getString("ErrorMessage"));
                activity.currentUrl = (url != null && !url.equals("")) ? url : defaultUrl;
                activity.runOnUiThread(activity.refreshTask);

            } else {

                activity.getStoredValue(activity.buildKey("KeyStorePwd", certType));
                String usid = activity.userId;
                // When the reply contains "Customers", only the text between the first BEGIN and
                // END CERTIFICATE markers after that word is kept. Without that word, pCert is
                // used whole. For example, "Customers-----BEGIN CERTIFICATE-----\nMIIC\n-----END
                // CERTIFICATE-----" yields "\nMIIC\n", which the replacements below reduce to
                // "MIIC".
                int idx = pCert.indexOf("Customers");

                if (idx >= 0) {
                    String substr = pCert.substring(idx, pCert.length());
                    int start = substr.indexOf("-----BEGIN CERTIFICATE-----");

                    pCert = substr.substring(start + "-----BEGIN CERTIFICATE-----".length(), substr.indexOf("-----END CERTIFICATE-----"));
                }

                pCert = pCert.replace("\r\n", "");
                pCert = pCert.replace("\n", "");
                pCert = pCert.replace(" ", "");

                // ImportCert returning 0 means success. Any other value sets pendingResult to 1013
                // and shows an import-failure message.
                if (activity.certClient.ImportCert("", pCert) != 0) {

                    activity.pendingResult = 1013;
                    activity.currentUrl = (url != null && !url.equals("")) ? url : defaultUrl;
                    activity.showMessageBox(1, 0, "", "\u5bfc\u5165\u8bc1\u4e66\u5931\u8d25");
                    activity.runOnUiThread(activity.refreshTask);

                } else {

                    // Keys are built with certType, so CertRequestListener can read the DN, serial
                    // number and user id back for that same type.
                    activity.putStoredValue(activity.buildKey("cert_sn", certType), cert_sn);
                    activity.putStoredValue(activity.buildKey("cert_dn", certType), cert_dn);
                    activity.putStoredValue(activity.buildKey("usid", certType), usid);
                    activity.putStoredValue(activity.buildKey("KeyStorePwd", certType), activity.buildKey(
                            "KeyStorePwd", certType));
                    // Clearing pkcs10Request and setting pendingResult to 1012 both happen before
                    // the success page is posted.
                    activity.pkcs10Request = "";
                    activity.pendingResult = 1012;
                    activity.currentUrl = (successUrl != null && !successUrl.equals("")) ? successUrl : fallbackUrl;
                    activity.runOnUiThread(activity.refreshTask);

                }

            }
        }

        // This runs after every branch above, so the progress bar stops whether the import
        // succeeded or failed.
        if (activity.webView.getTztWebViewProgressListener() != null) {
            activity.webView.getTztWebViewProgressListener().StopProgress();
        }
    }

    @Override
    public void onError(Object obj, TztNetWork.Response request, String msg) {
        // A network failure sets pendingResult to 1010 and returns to url or defaultUrl without
        // showing a message.
        activity.pendingResult = 1010;
        activity.currentUrl = (url != null && !url.equals("")) ? url : defaultUrl;
        activity.runOnUiThread(activity.refreshTask);
    }
}
