package com.zalravel.android.simple.tool;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for a row of the green-software list: icon, name and introduction.
 */
public class SoftItemHolder {
    public ImageView iconView;
    public TextView nameText;
    public TextView priceText;
}
