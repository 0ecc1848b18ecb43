/*
 * Plain holder of one quote row's text views, with no behaviour of its own; whoever builds the row
 * fills its fields.
 */
package com.zalravel.android.simple.tool;

import android.widget.TextView;

/**
 * View holder for a quote row: name, code, price, change and, in the self-stock row, a mark and
 * the price change.
 */
class StockRowHolder {
    TextView markText;
    TextView nameText;
    TextView codeText;
    TextView priceText;
    TextView upPriceText;
    TextView changeText;
}
