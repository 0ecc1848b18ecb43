/*
 * One listener per stock list row; a click reaches the adapter's panel and then the adapter's
 * selectItem.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the row at a fixed position, recording the clicked view and selected index on the panel
 * first.
 */
class StockListRowClickListener implements OnClickListener {
  
    /**
     * Final, so a row view reused for another position must be given a new listener.
     */
    private final int position;
    final StockListAdapter adapter;

    StockListRowClickListener(StockListAdapter stocklistAdapter, int i) {
        this.adapter = stocklistAdapter;
        this.position = i;
    }

    public void onClick(View view) {
        // These are stored before selection so the selection handler can read them.
        this.adapter.panel.clickedView = view;
        this.adapter.panel.formInfo.selectedIndex = this.position;
        this.adapter.selectItem(this.position);
    }
}
