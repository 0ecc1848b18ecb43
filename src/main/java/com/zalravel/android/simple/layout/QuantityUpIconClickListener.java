/*
 * Raises the order quantity through TradeOrderPanel.increaseQuantity. Unlike the price icons, it
 * does not check whether the input field is enabled.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class QuantityUpIconClickListener
	implements View.OnClickListener
{

	QuantityUpIconClickListener(TradeOrderPanel panel)
	{
		owner = panel;
	}

	@Override
	public void onClick(View v)
	{
		// Focuses the quantity field first so that the increase acts on it.
		owner.quantityInput.requestFocus();
		owner.increaseQuantity();
	}

	final TradeOrderPanel owner;
}
