/*
 * Holds the extra, label, price and volume text views of one row, along with the TrendPkSdLayout
 * that owns them.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.widget.TextView;

class TitleHolder {
    final TrendPkSdLayout owner;
    TextView extraView;
    TextView labelView;
    TextView priceView;
    TextView volumeView;

    TitleHolder(TrendPkSdLayout trendPkSdLayout) {
        owner = trendPkSdLayout;
    }
}
