/*
 * Handles clicks on the hot and history tabs: onTabClick restyles the tabs, then the shown results
 * and the cached hot or history entries are emptied and refreshSearch fetches entries for the
 * newly selected tab.
 */
package com.zalravel.android.simple.layout.tabs;

import android.view.View;

import java.util.LinkedList;

class SearchTabClickListener implements View.OnClickListener {
    final StockSearchView owner;

    SearchTabClickListener(final StockSearchView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            owner.onTabClick(view);
            // pendingRefresh is later consumed by onLinkResult, which posts a RefreshTask to the
            // UI thread.
            if (!owner.appContext.onFormLoaded(owner.hostView)) {
                owner.pendingRefresh = true;
            }

            if (owner.stockList == null) {
                owner.stockList = new LinkedList();
            }

            owner.stockList.clear();
            owner.stockList = null;
            owner.historyList.clear();
            owner.refreshSearch(false);
        }

    }
}
