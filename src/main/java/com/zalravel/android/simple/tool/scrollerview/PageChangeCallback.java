/*
 * Single-method callback that TztScrollerLayout calls from setCurrentPage, even on a snap back to
 * the same page.
 */
package com.zalravel.android.simple.tool.scrollerview;

/**
 * Told the index of the page that TztScrollerLayout settled on.
 */
public interface PageChangeCallback {
    void onPageChanged(int page);
}
