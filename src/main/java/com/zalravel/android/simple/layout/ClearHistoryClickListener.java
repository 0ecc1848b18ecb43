package com.zalravel.android.simple.layout;

import android.view.View;

/**
 * Despite its name, this listener calls onBack on the search page.
 */
class ClearHistoryClickListener implements View.OnClickListener {
	final StockSearchView owner;

	ClearHistoryClickListener(StockSearchView stocksearchview) {
		owner = stocksearchview;
	}

	@Override
	public void onClick(View v) {
		owner.onBack();
	}
}
