package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.tool.web.TztWebView;

/**
 * Waits half a second before measuring page content again, so a page still laying out can report
 * its real height.
 */
class PageHeightProbe extends java.lang.Thread {

    private final TztWebView webView;

    final HqMenuBar outer;

    PageHeightProbe(HqMenuBar outer, TztWebView v) {
        this.outer = outer;
        webView = v;
    }

    @Override
    public void run() {
        try {
            // 线程等待
            sleep(500);
        } catch (InterruptedException e) {
        }
        // 转到主线程修改窗口; the height is read there too, as a WebView may be used only on its own thread.
        final PageHeightProbe probe = this;
        AppState.activity.runOnUiThread(new Runnable() {
            public void run() {
                int height = (int) (webView.getCurWebView().getContentHeight() * webView.getCurWebView().getScale());
                new PageHeightUpdater(probe, height).run();
            }
        });
    }
}
