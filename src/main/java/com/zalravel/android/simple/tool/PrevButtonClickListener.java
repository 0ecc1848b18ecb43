/*
 * Click handler that calls the list view's primary item action on each non-null click, the same as
 * the previous-page handler.
 */
package com.zalravel.android.simple.tool;

import android.view.View;

class PrevButtonClickListener implements View.OnClickListener {
    final StockListAdapter owner;

    PrevButtonClickListener(StockListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            this.owner.listView.callItemPrimary();
        }

    }
}
