/*
 * Caches a row's label, price and volume text views as its tag, so StockGroupAdapter reuses
 * recycled rows without lookups.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.widget.TextView;

class ItemHolder {
    final TrendPkSdLayout owner;
    TextView labelView;
    TextView priceView;
    TextView volumeView;

    ItemHolder(TrendPkSdLayout trendPkSdLayout) {
        owner = trendPkSdLayout;
    }
}
