/*
 * Click handler tied to one column index: each click asks the owning adapter's list view to update
 * that column with the value 41033, the same value the "more" row handler sends.
 */
package com.zalravel.android.simple.tool;

import android.view.View;

class ColumnClickListener implements View.OnClickListener {
    final StockListAdapter owner;
    private final int column;

    ColumnClickListener(StockListAdapter owner, int column) {
        this.owner = owner;
        this.column = column;
    }

    @Override
    public void onClick(View view) {
        this.owner.listView.updateItemValue(this.column, 41033);
    }
}
