/*
 * Title bar handler that only supports back-page. It steps the web view back when history exists,
 * skips a null web view, and leaves the title unchanged. Click and return actions are ignored.
 */
package com.zalravel.cert.android.app;

import android.view.View;

import com.zalravel.tzt.android.widget.title.TitleBarLeftClickListener;

class TitleBarClickListener implements TitleBarLeftClickListener {

    final MainActivity activity;

    TitleBarClickListener(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    @Override
    public void onViewClick(View view, int i) {

    }

    @Override
    public void onViewReturnBack(View view, int i) {

    }

    @Override
    public void onViewBackPage(View view, int i) {
        if (null != activity.webView) {
            if (activity.webView.canGoBack()) {
                activity.webView.goBack();
            }
        }
    }
}
