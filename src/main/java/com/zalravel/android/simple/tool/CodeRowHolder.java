/*
 * View holder that keeps a list row's code, name and value text views so a recycled row can be
 * refilled without looking them up again.
 */
package com.zalravel.android.simple.tool;

import android.widget.TextView;

class CodeRowHolder {
    TextView codeText;
    TextView nameText;
    TextView valueText;
}
