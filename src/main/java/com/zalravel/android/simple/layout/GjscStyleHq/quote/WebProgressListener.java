/*
 * Reacts only to the end of a page load: it reports status 100 to the host page, then has the menu
 * bar remeasure that web view's height; the other three callbacks do nothing.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import com.zalravel.android.simple.tool.web.TztWebView;
import com.zalravel.android.simple.tool.web.TztWebViewProgressListener;

class WebProgressListener implements TztWebViewProgressListener {

    private final TztWebView webView;

    final HqMenuBar outer;

    WebProgressListener(HqMenuBar outer, TztWebView v) {
        this.outer = outer;
        webView = v;
    }

    @Override
    public void StartProgress() {
    }

    @Override
    public void StopProgress() {
    }

    @Override
    public void StartPageProgress() {
    }

    @Override
    public void StopPageProgress() {
        outer.host.onStatus(true, true, 100);
        outer.checkPageHeight(webView);
    }
}
