/*
 * Public view holder for a stock row with name and price text, a main icon and a change icon, plus
 * a back-reference to the owning adapter.
 */
package com.zalravel.android.simple.tool;

import android.widget.ImageView;
import android.widget.TextView;

public class StockItemHolderA {
    public TextView nameText;
    public TextView priceText;
    public ImageView iconView;
    public ImageView changeIcon;
    final StockListAdapter owner;

    public StockItemHolderA(StockListAdapter owner) {
        this.owner = owner;
    }
}
