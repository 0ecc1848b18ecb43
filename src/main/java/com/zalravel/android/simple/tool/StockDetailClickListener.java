/*
 * Click handler bound to one list item that asks the list's host to open that item on any non-null
 * click.
 */
package com.zalravel.android.simple.tool;

import android.view.View;

import com.zalravel.android.simple.base.ListItem;

class StockDetailClickListener implements View.OnClickListener {
    final StockListAdapter owner;
    private final ListItem item;

    StockDetailClickListener(StockListAdapter owner, ListItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            // Uses the item captured when the handler was built, so a rebound row needs a new
            // handler.
            this.owner.listView.host.openItem(this.item);
        }

    }
}
