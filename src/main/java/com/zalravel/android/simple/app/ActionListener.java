/*
 * Refresh callbacks: one takes no arguments and one takes a boolean flag.
 */
package com.zalravel.android.simple.app;

public interface ActionListener {
    void onRefresh2();

    void onRefresh(boolean b);
}
