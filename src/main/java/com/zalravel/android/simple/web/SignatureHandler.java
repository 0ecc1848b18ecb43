/*
 * Signs every request parameter except the certificate type through the web view's request
 * listener and returns the signatures as one JSON object.
 */
package com.zalravel.android.simple.web;

import a.ac;
import a.ae;
import a.af;
import a.ag;
import a.q;

import android.util.Log;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class SignatureHandler implements q {
    final LocalWebServer server;

    SignatureHandler(LocalWebServer server) {
        this.server = server;
    }

    @Override
    public af a(ac session, ae params, ae otherParams, String uri) {
        // The certificate type is read once and used for every signature below.
        String certType = params.a("tztcerttype");
        Log.e("reqsignature", "tztcerttype=" + certType);
        JSONObject result = new JSONObject();
        if (this.server.webView.getTztWebViewProgressListener() != null) {
            this.server.webView.getTztWebViewProgressListener().StartProgress();
        }

        try {
            for (String key : params.a()) {
                String name = params.b(key);
                String value = params.a(key);
                // The type parameter itself is left unsigned and out of the result.
                if (!name.equals("tztcerttype")) {
                    String signature = this.server.webView.getTztWebViewRequestListener().getSignature(value, certType);
                    if (signature != null) {
                        // Keys are upper-cased and signatures trimmed: data=abc gives {"DATA":
                        // signature}; a null signature leaves the key out.
                        result.put(name.toUpperCase(), signature.trim());
                        Log.e("reqsignature", signature);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error stops the loop, but progress still stops and the partial result is
            // returned.
            e.printStackTrace();
        }

        // Progress stops on the same listener check as the start, so the two calls stay paired.
        if (this.server.webView.getTztWebViewProgressListener() != null) {
            this.server.webView.getTztWebViewProgressListener().StopProgress();
        }

        af response = new af(ag.OK, "application/json; charset=utf-8", result.toString());
        response.a("Cache-Control", "no-cache");
        return response;
    }
}
