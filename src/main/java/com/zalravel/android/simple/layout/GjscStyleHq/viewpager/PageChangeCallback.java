/*
 * Listener to which TztViewPager forwards the pager's scroll-state changes and page selections.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.viewpager;

public interface PageChangeCallback {
    void onScrollStateChanged(int i);

    void onPageChosen(int i);
}
