/*
 * Click handler for one row's multi-select icon. It works out the icon from the item's checked
 * state, triggers the list's secondary item call, swaps the clicked image and then refreshes the
 * adapter.
 */
package com.zalravel.android.simple.tool;

import android.view.View;
import android.widget.ImageView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.ListItem;

class MultiStockToggleListener implements View.OnClickListener {
    final StockListAdapter owner;
    private final int position;

    MultiStockToggleListener(StockListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            // Read before callItemSecondary runs, so the icon shows the state after the toggle: an
            // unchecked item gets the "on" image.
            int toggleCode = ((ListItem) this.owner.items.get(this.position)).checked ? 0 : 1;
            int imageResource = AppUtil.getDrawableId(AppState.activity,
                    toggleCode != 0 ? "tzt_gjsc_querymultistock_on" : "tzt_gjsc_querymultistock");
            this.owner.listView.callItemSecondary();
            ((ImageView) view).setImageResource(imageResource);
            this.owner.notifyDataSetChanged();
        }

    }
}
