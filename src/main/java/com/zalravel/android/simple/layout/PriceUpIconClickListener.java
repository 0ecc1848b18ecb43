/*
 * Raises the order price when the up icon is clicked by delegating to
 * TradeOrderPanel.increasePrice. The step size and any limits are decided by the panel.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.view.View.OnClickListener;

class PriceUpIconClickListener implements OnClickListener {
	PriceUpIconClickListener(TradeOrderPanel panel) {
		owner = panel;
	}

	public void onClick(View view) {
		// Does nothing when price entry is disabled; focus is moved first so the raised price
		// shows in the field.
		if (owner.priceInput.isEnabled()) {
			owner.priceInput.requestFocus();
			owner.increasePrice();
		}
	}

	/**
	 * The panel whose price field and price step this listener drives.
	 */
	final TradeOrderPanel owner;
}
