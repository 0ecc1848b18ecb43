/*
 * Sends a search request with action 32 for the owning StockSearchView when the 500 ms timer set
 * by refreshSearch fires, passing forceRefresh on as the request's isLocal flag.
 */
package com.zalravel.android.simple.layout.tabs;

import com.zalravel.android.simple.app.LinkRequest;

import java.util.TimerTask;

class SearchRefreshTask extends TimerTask {
    final StockSearchView owner;
    private final boolean forceRefresh;

    SearchRefreshTask(final StockSearchView owner, final boolean forceRefresh) {
        this.owner = owner;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        LinkRequest request = null;
        // Skips the request while the field's last click came less than 500 ms after touch-down
        // and also less than 500 ms ago.
        if (owner.searchEdit.lastClickTime - owner.searchEdit.touchDownTime >= 500L ||
                System.currentTimeMillis() - owner.searchEdit.lastClickTime >= 500L) {
            request = new LinkRequest(32, 0, this.owner);
            if (request != null) {
                request.isLocal = this.forceRefresh;
                request.send();
            }
        }

    }
}
