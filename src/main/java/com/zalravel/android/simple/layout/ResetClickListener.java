/*
 * On click, resets the order panel's quantity input to holdingQuantity and reloads the page; does
 * nothing when there is no quantity input.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.view.View.OnClickListener;

class ResetClickListener implements OnClickListener {
	ResetClickListener(TradeOrderPanel panel) {
		owner = panel;
	}

	public void onClick(View view) {
		if (owner.quantityInput != null) {
			owner.quantityInput.setText(owner.holdingQuantity);
			owner.reloadPage();
		}
	}

	final TradeOrderPanel owner;
}
