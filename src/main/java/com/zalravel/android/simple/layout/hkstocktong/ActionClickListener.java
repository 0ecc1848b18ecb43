/*
 * Forwards every click on its view to the owning list panel, which opens page 1107 with the flag
 * set to true.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.view.View.OnClickListener;

class ActionClickListener implements OnClickListener {
    ActionClickListener(StockListPanel2 stocklistPanel2) {
        this.panel = stocklistPanel2;
    }

    final StockListPanel2 panel;

    public void onClick(View view) {
        this.panel.openPage(1107, true);
    }
}
