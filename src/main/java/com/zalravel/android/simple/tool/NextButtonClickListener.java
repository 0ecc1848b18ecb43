/*
 * Click handler that runs the list view's item action for any non-null click, the same call the
 * next-page and refresh handlers make.
 */
package com.zalravel.android.simple.tool;

import android.view.View;

class NextButtonClickListener implements View.OnClickListener {
    final StockListAdapter owner;

    NextButtonClickListener(StockListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            this.owner.listView.callItemAction();
        }

    }
}
