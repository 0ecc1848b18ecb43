/*
 * Runnable that scrolls the owner's scrollView2 to its top; 33 is View.FOCUS_UP for fullScroll.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

class ScrollToTopTask implements Runnable {
    final TrendPage owner;

    ScrollToTopTask(TrendPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scrollView2.fullScroll(33);
    }
}
