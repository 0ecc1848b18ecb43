/*
 * Routes clicks to StockSearchView.onBack, whichever view was clicked.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

/**
 * Calls onBack on the search page.
 */
class SearchBackClickListener implements View.OnClickListener {
	final StockSearchView owner;

	SearchBackClickListener(StockSearchView stocksearchview) {
		owner = stocksearchview;
	}

	@Override
	public void onClick(View v) {
		owner.onBack();
	}
}
