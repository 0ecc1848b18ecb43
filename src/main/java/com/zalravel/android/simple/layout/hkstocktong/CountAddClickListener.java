/*
 * Handles the quantity plus control. When the order panel's quantity field is enabled, it moves
 * focus to the control's layout, logs the click, puts focus back on the quantity field and asks
 * the panel to increase the quantity.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

class CountAddClickListener implements OnClickListener {

	final HkStockOrderPanel tradeView;
	private final LinearLayout countAddlayout;

	CountAddClickListener(HkStockOrderPanel tradeView,
			LinearLayout countAddlayout) {
		this.tradeView = tradeView;
		this.countAddlayout = countAddlayout;
	}

	public void onClick(View v) {
		// If the quantity field is disabled, the click returns at once, so nothing is focused,
		// logged or changed.
		if (!tradeView.quantityInput.isEnabled())
			return;

		countAddlayout.setFocusable(true);
		countAddlayout.setFocusableInTouchMode(true);
		countAddlayout.requestFocus();
		tradeView.logEvent("countAddlayout.setOnClickListener");

		tradeView.quantityInput.requestFocus();

		tradeView.increaseQuantity();

	}
}
