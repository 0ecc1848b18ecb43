/*
 * View holder for a row with a title, an arrow icon, a main icon and a container layout.
 */
package com.zalravel.android.simple.tool;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class LinearRowHolder {
    TextView titleText;
    ImageView arrowIcon;
    LinearLayout container;
    ImageView iconView;
}
