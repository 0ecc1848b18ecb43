/*
 * View holder for a five-column quote row: volume, rate, code, price and name text views.
 */
package com.zalravel.android.simple.tool;

import android.widget.TextView;

class FiveColumnHolder {
    TextView volumeText;
    TextView rateText;
    TextView codeText;
    TextView priceText;
    TextView nameText;
}
