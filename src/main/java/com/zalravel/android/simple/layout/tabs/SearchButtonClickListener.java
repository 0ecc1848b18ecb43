/*
 * Search button of a StockSearchView: a tap calls doSearch on the view's own searchEdit with false
 * as its second argument.
 */
package com.zalravel.android.simple.layout.tabs;

import android.view.View;

/**
 * Runs the search on the current input text.
 */
class SearchButtonClickListener implements View.OnClickListener {
    final StockSearchView owner;

    SearchButtonClickListener(StockSearchView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.doSearch(owner.searchEdit, false);
    }
}
