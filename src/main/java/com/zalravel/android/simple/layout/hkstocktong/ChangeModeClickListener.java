/*
 * Passes a click to the adapter's switchLabel, which moves the change cell of every row to the
 * next sort column and redraws the list.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.view.View.OnClickListener;

class ChangeModeClickListener implements OnClickListener {
    ChangeModeClickListener(StockListAdapter stocklistAdapter) {
        this.adapter = stocklistAdapter;
    }

    final StockListAdapter adapter;

    public void onClick(View view) {
        this.adapter.switchLabel();
    }
}
