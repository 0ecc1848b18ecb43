/*
 * Lets every title view of a StockListPanel2 share one click path; which title was tapped is known
 * only from the view passed on.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards every click to the panel's title handler, with the clicked view.
 */
class StockListTitleClickListener implements OnClickListener {
   

	final StockListPanel2 panel;

    StockListTitleClickListener(StockListPanel2 stocklistPanel2) {
        this.panel = stocklistPanel2;
    }

    public void onClick(View view) {
        this.panel.onTitleClick(view);
    }
}
