package com.zalravel.android.simple.tool;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.ListItem;

/**
 * Turns the item's column code (its tag) into a follow-up update: 1155 sends 1156, 1154 sends 1157, and any
 * other code does nothing.
 */
class ItemTradeClickListener implements View.OnClickListener {
    final StockListAdapter owner;
    private final ListItem item;
    private final int position;

    ItemTradeClickListener(StockListAdapter owner, ListItem item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View source) {
        if (source != null) {
            if (AppUtil.parseInt(this.item.tag) == 1155) {
                this.owner.listView.updateItemValue(this.position, 1156);
            } else if (AppUtil.parseInt(this.item.tag) == 1154) {
                this.owner.listView.updateItemValue(this.position, 1157);
            }
        }

    }
}
