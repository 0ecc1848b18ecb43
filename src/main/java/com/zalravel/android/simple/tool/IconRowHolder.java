/*
 * View holder for a row with status, change and main icons plus name and price text views.
 */
package com.zalravel.android.simple.tool;

import android.widget.ImageView;
import android.widget.TextView;

class IconRowHolder {
    ImageView statusIcon;
    TextView nameText;
    TextView priceText;
    ImageView changeIcon;
    ImageView iconView;
}
