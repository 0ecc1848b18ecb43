/*
 * Scroll listener for a drag list that passes scroll events on to the list's host and keeps the
 * list's autoScrollToEnd flag in step with whether the last row is showing. Scroll-state changes
 * reach the host only while the list's isMoving flag is set, and each forwarded change clears that
 * flag.
 */
package com.zalravel.android.simple.tool;

import android.widget.AbsListView;

import com.zalravel.android.simple.layout.HqMenuView;

class DragScrollListener implements AbsListView.OnScrollListener {
    final DragListView owner;

    DragScrollListener(DragListView owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // HqMenuView hosts get no scroll callbacks, and autoScrollToEnd is left unchanged for
        // them.
        if (!(this.owner.host instanceof HqMenuView)) {
            this.owner.host.onListScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);

            // True when the last row is on screen, e.g. first 10 plus visible 5 equals total 15.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                this.owner.autoScrollToEnd = true;
            } else {
                this.owner.autoScrollToEnd = false;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Forwards at most one state change each time isMoving is set, because the flag is cleared
        // straight after forwarding.
        if (this.owner.isMoving) {
            this.owner.host.onListScrollStateChanged(absListView, scrollState);
            this.owner.isMoving = false;
        }

    }
}
