/*
 * Listener interface of four events; TztSlindingMenu calls onPullStart on a press, onRefresh when
 * the menu opens and onPullCancel when it closes.
 */
package com.zalravel.android.simple.tool.scrollerview;

import android.view.View;

/**
 * Events of a pulled or slid view (TztSlindingMenu): a pull starts, the view opens (onRefresh),
 * the pull is given up, or more is asked for at the end.
 */
public interface ScrollEventListener {
    void onPullStart(View view);

    void onRefresh(View view);

    void onPullCancel(View view);

    void onLoadMore(View view);
}
