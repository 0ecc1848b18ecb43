/*
 * Callback for a tapped menu item view; PopupMenuView keeps one in its itemListener field.
 */
package com.zalravel.android.simple.layout.tabs;

import android.view.View;

public interface OnMenuItemClickListener {
    void onItemClick(View view);
}
