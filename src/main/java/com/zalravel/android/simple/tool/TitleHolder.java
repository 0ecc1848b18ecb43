package com.zalravel.android.simple.tool;

import android.widget.TextView;

/**
 * View holder for a title and subtitle pair.
 */
class TitleHolder {
    TextView titleText;
    TextView subtitleText;
}
