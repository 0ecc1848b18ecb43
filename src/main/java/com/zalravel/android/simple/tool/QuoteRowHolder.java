/*
 * View holder for a quote row: rate, name and price text views plus an icon image.
 */
package com.zalravel.android.simple.tool;

import android.widget.ImageView;
import android.widget.TextView;

class QuoteRowHolder {
    TextView rateText;
    TextView nameText;
    TextView priceText;
    ImageView iconImage;
}
