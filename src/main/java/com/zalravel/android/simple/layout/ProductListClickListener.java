/*
 * Sends clicks on the wealth product trade page back to that page. The listener keeps the page for
 * its whole lifetime and passes each click on through applyFieldValue.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

/**
 * Any click on a non-null view pushes an empty value for that view with mode 1.
 */
class ProductListClickListener implements View.OnClickListener {
	public void onClick(View view) {
		if (view != null) {
			owner.applyFieldValue(view, 1, "");
		}
	}

	private final WealthProductTradePage owner;

	ProductListClickListener(WealthProductTradePage owner) {
		this.owner = owner;
	}
}
