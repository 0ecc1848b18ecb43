package com.zalravel.cert.android.app;

import android.view.View;

import com.zalravel.tzt.android.widget.title.TitleBarEventListener;

class TitleBarClickListener implements TitleBarEventListener {

    final MainActivity activity;

    TitleBarClickListener(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    @Override
    public void onLeftClick(View view, int i) {

    }

    @Override
    public void onRightClick(View view, int i) {

    }

    @Override
    public void onBackClick(View view, int i) {
        if (null != activity.webView) {
            if (activity.webView.canGoBack()) {
                activity.webView.goBack();
            }
        }
    }
}
