/*
 * Receives URL actions from the web view client. Only two do anything: every loading URL triggers
 * the activity's saveSurfMethod, and a return-back request runs handleBack and returns true. Every
 * other action returns false.
 */
package com.zalravel.cert.android.app;

import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class MainUrlDealListener implements TztWebViewClientUrlDealListener {

    final MainActivity activity;

    MainUrlDealListener(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    public boolean OnActionCall(String s, Map map) {
        return false;
    }

    public boolean OnActionPageType(int i, String s, Map map) {
        return false;
    }

    public boolean OnActionStock(String s, String s1) {
        return false;
    }

    public boolean OnFinishCurrentView() {
        return false;
    }

    public boolean OnLoad10061(String s, Map map) {
        return false;
    }

    public boolean OnLoadingUrl(String s, Map map) {
        // Any exception from saveSurfMethod is printed and swallowed, so it never stops this
        // method from returning false.
        try {
            activity.saveSurfMethod();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    public boolean OnReturenBack() {
        activity.handleBack();
        return true;
    }
}
