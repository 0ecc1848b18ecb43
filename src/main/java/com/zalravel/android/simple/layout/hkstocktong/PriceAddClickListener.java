/*
 * Handles the price plus control. When the order panel's price field is enabled, it moves focus to
 * the control's layout, logs the click, puts focus back on the price field and asks the panel to
 * increase the price.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

class PriceAddClickListener implements OnClickListener {

	final HkStockOrderPanel tradeView;
	private final LinearLayout PriceAddlayout;

	PriceAddClickListener(HkStockOrderPanel tradeView,
			LinearLayout PriceAddlayout) {
		this.tradeView = tradeView;
		this.PriceAddlayout = PriceAddlayout;
	}

	public void onClick(View v) {
		if (!tradeView.priceInput.isEnabled())
			return;
		PriceAddlayout.setFocusable(true);
		PriceAddlayout.setFocusableInTouchMode(true);
		PriceAddlayout.requestFocus();
		tradeView.logEvent("PriceAddlayout.setOnClickListener");

		// Any exception thrown while focusing or stepping the price is caught and discarded, so
		// the click ends without error.
		try {
			tradeView.priceInput.requestFocus();
			tradeView.increasePrice();
		} catch (Exception e) {
		}
	}
}
