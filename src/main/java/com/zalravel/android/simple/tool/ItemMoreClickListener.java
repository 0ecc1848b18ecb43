/*
 * Click handler for one row: it sends the update value 41033 for its position to the list view,
 * except when the item's icon is the "more" drawable.
 */
package com.zalravel.android.simple.tool;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.ListItem;

class ItemMoreClickListener implements View.OnClickListener {
    final StockListAdapter owner;
    private final ListItem item;
    private final int position;

    ItemMoreClickListener(StockListAdapter owner, ListItem item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Compares resource ids, so a row showing the "more" icon ignores the click and sends no
        // update.
        if (view != null && this.item.iconResId != AppUtil.getDrawableId(view.getContext(), "tzt_infomenulist_more")) {
            this.owner.listView.updateItemValue(this.position, 41033);
        }

    }
}
