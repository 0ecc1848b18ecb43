/*
 * Lowers the order quantity through TradeOrderPanel.decreaseQuantity. Unlike the price icons, it
 * does not check whether the input field is enabled.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class QuantityDownIconClickListener
	implements View.OnClickListener
{

	QuantityDownIconClickListener(TradeOrderPanel panel)
	{
		owner = panel;
	}

	@Override
	public void onClick(View v)
	{
		// Focuses the quantity field first so that the decrease acts on it.
		owner.quantityInput.requestFocus();
		owner.decreaseQuantity();
	}

	final TradeOrderPanel owner;
}
