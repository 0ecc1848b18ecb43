/*
 * Handles the price minus control. When the order panel's price field is enabled, it moves focus
 * to the control's layout, logs the click, puts focus back on the price field and asks the panel
 * to decrease the price.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

class PriceSubClickListener implements OnClickListener {

	final HkStockOrderPanel tradeView;
	private final LinearLayout PriceSublayout;

	PriceSubClickListener(HkStockOrderPanel tradeView,
			LinearLayout PriceSublayout) {
		this.tradeView = tradeView;
		this.PriceSublayout = PriceSublayout;
	}

	public void onClick(View v) {
		if (!tradeView.priceInput.isEnabled())
			return;

		PriceSublayout.setFocusable(true);
		PriceSublayout.setFocusableInTouchMode(true);
		PriceSublayout.requestFocus();
		tradeView.logEvent("PriceSublayout.setOnClickListener");

		// Any exception thrown while focusing or stepping the price is caught and discarded, so
		// the click ends without error.
		try {
			tradeView.priceInput.requestFocus();
			tradeView.decreasePrice();
		} catch (Exception e) {
		}
	}
}
