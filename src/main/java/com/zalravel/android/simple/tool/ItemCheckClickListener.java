package com.zalravel.android.simple.tool;

import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.ListItem;

/**
 * Toggles expansion for expandable items with a visible child; otherwise opens the item.
 */
class ItemCheckClickListener implements View.OnClickListener {
    final StockListAdapter owner;

    ItemCheckClickListener(StockListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            ListItem item = (ListItem) view.getTag();
            // All four checks must pass to toggle: the parent is a LinearLayout, childGridKey is set,
            // a view with that tag exists, and the item has children.
            if (view.getParent() instanceof LinearLayout && !AppUtil.isEmpty(item.childGridKey) && ((LinearLayout) view.getParent()).findViewWithTag(item.childGridKey) != null && item.hasChildren) {
                if (item.expanded) {
                    item.expanded = false;
                } else {
                    item.expanded = true;
                }

                ((StockListAdapter) this.owner.listView.getAdapter()).notifyDataSetChanged();
            } else if (item != null && this.owner.listView != null && !AppUtil.isEmpty(item.action) && this.owner.listView.host.hostView != null) {
                this.owner.listView.host.openItem(item);
            }
        }

    }
}
