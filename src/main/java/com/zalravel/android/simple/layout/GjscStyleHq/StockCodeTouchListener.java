/*
 * Touch handler that makes the stock code field focusable and focused, then updates it through the
 * panel with a label naming this source.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.MotionEvent;
import android.view.View;

class StockCodeTouchListener implements View.OnTouchListener {
    final MarginTradePanel owner;

    StockCodeTouchListener(MarginTradePanel panel) {
        owner = panel;
    }

    public boolean onTouch(View v,	MotionEvent event) {
		owner.stockCodeInput.setFocusable(true);
		owner.stockCodeInput.requestFocus();
		owner.stockCodeInput.setFocusableInTouchMode(true);
		owner.updateStockInput("mStockCodeEditText.setOnTouchListener");
		// Returning false lets the edit text still handle the touch itself.
		return false;
    }
}
