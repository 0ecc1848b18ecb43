/*
 * Click handler bound to one item and position: it passes the click to onStockItemClick when the
 * list host is a StockSearchView, and does nothing otherwise.
 */
package com.zalravel.android.simple.tool;

import android.view.View;

import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.layout.StockSearchView;

class ItemAction2ClickListener implements View.OnClickListener {
    final StockListAdapter owner;
    private final ListItem item;
    private final int position;

    ItemAction2ClickListener(StockListAdapter owner, ListItem item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Without this check the cast would throw for other host types.
        if (this.owner.listView.host instanceof StockSearchView) {
            ((StockSearchView) this.owner.listView.host).onStockItemClick(view, this.item, this.position);
        }

    }
}
