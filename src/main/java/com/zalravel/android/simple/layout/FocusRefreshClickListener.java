package com.zalravel.android.simple.layout;

import android.view.View;

class FocusRefreshClickListener
	implements View.OnClickListener
{

	FocusRefreshClickListener(TradeOrderPanel panel)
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
