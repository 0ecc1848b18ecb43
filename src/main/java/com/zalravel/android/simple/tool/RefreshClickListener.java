/*
 * Click handler that triggers the list view's item action on each non-null click, the same call
 * the next-page and next-button handlers make.
 */
package com.zalravel.android.simple.tool;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final StockListAdapter owner;

    RefreshClickListener(StockListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            this.owner.listView.callItemAction();
        }

    }
}
