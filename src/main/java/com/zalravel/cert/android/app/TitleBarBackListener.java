/*
 * Title bar handler. The back-page action steps the web view back one page and refreshes the
 * title, and does nothing when there is no history. The return action goes to the activity's
 * handleBack, and plain clicks are ignored.
 */
package com.zalravel.cert.android.app;

import android.view.View;

import com.zalravel.tzt.android.widget.title.TitleBarLeftClickListener;

class TitleBarBackListener implements TitleBarLeftClickListener {

    final MainActivity activity;

    TitleBarBackListener(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    public void onViewBackPage(View view, int i) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
            activity.setTitleText(activity.webView.getTitle());
        }
    }

    public void onViewClick(View view, int i) {
    }

    public void onViewReturnBack(View view, int i) {
        activity.handleBack();
    }
}
