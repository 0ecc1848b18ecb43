/*
 * View holder for a row that shows a single text view.
 */
package com.zalravel.android.simple.tool;

import android.widget.TextView;

class SingleTextHolder {
    TextView textView;
}
