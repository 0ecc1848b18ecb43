/*
 * Single-method callback through which a stock query list hands over its chosen text.
 */
package com.zalravel.android.simple.tool;

/**
 * Receives the text chosen in a stock query list ("" when the input is cleared).
 */
public interface SelectionCallback {
    void onSelected(String text);
}
