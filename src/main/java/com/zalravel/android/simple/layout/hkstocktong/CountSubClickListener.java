/*
 * Handles the quantity minus control. When the order panel's quantity field is enabled, it moves
 * focus to the control's layout, logs the click, puts focus back on the quantity field and asks
 * the panel to decrease the quantity.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

class CountSubClickListener implements OnClickListener {

	final HkStockOrderPanel tradeView;
	private final LinearLayout countSublayout;

	CountSubClickListener(HkStockOrderPanel tradeView,
			LinearLayout countSublayout) {
		this.tradeView = tradeView;
		this.countSublayout = countSublayout;
	}

	public void onClick(View v) {
		// If the quantity field is disabled, the click returns at once, so nothing is focused,
		// logged or changed.
		if (!tradeView.quantityInput.isEnabled())
			return;

		countSublayout.setFocusable(true);
		countSublayout.setFocusableInTouchMode(true);
		countSublayout.requestFocus();
		tradeView.logEvent("countSublayout.setOnClickListener");

		tradeView.quantityInput.requestFocus();

		tradeView.decreaseQuantity();
	}
}
