/*
 * Holds one list row's name, price, change and image views for reuse.
 */
package com.zalravel.android.simple.layout;

import android.widget.ImageView;
import android.widget.TextView;

class RowViewHolder
{
    TextView nameText;
    TextView priceText;
    TextView changeText;
    ImageView imageView;
}
