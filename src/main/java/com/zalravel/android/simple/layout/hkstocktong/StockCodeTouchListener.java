/*
 * Logs each touch on the stock code field through the order panel.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.MotionEvent;
import android.view.View;

class StockCodeTouchListener implements View.OnTouchListener {

	final HkStockOrderPanel tradeView;
	StockCodeTouchListener(HkStockOrderPanel tradeView) {
		this.tradeView = tradeView;
	}

	public boolean onTouch(View v, MotionEvent event) {
		tradeView.logEvent("m_stockcodeEditText.setOnTouchListener");
		// Returning false leaves the event unconsumed, so the field keeps its normal touch
		// handling.
		return false;
	}
}
