/*
 * Turns a tap in a TztGridViewRoot into a ListItem for the grid's host. lastIndex is recorded
 * first, even for a tap that then returns early.
 */
package com.zalravel.android.simple.tool;

import android.view.View;
import android.widget.AdapterView;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.ListItem;

/**
 * A tapped grid cell opens its entry through the host page: the cell's "text,code,..." entry
 * becomes an item titled text with action code.
 */
class GridRootItemClickListener implements AdapterView.OnItemClickListener {
    final TztGridViewRoot owner;

    GridRootItemClickListener(TztGridViewRoot owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.lastIndex = position;
        // items[0] and items[1] are the grid size, so cell 0 is items[2].
        if (owner.host == null || position + 2 >= owner.items.length)
            return;
        String[] segs = AppUtil.split(owner.items[position + 2], ",");
        // Entries with fewer than two parts are ignored, and parts after the second are not used.
        // "Quotes,1234,x" opens an item titled Quotes with action 1234.
        if (segs == null || segs.length < 2)
            return;
        ListItem item = new ListItem();
        item.title = segs[0];
        item.action = segs[1];
        owner.host.openItem(item);
    }
}
