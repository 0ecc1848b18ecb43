/*
 * Task that scrolls the owner page's scrollView2 back to its top with fullScroll(FOCUS_UP);
 * scrollView2 must be set before it runs, or it throws NullPointerException.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.widget.ScrollView;

class ScrollToTopRunnable implements Runnable {

    /**
     * 所属页面.
     * <p>
     * 作用: 执行时将其滚动视图滚回顶部.
     */
    final TrendPage owner;

    ScrollToTopRunnable(TrendPage outer) {
        super();
        owner = outer;
    }

    @Override
    public void run() {
        owner.scrollView2.fullScroll(ScrollView.FOCUS_UP);
    }
}
