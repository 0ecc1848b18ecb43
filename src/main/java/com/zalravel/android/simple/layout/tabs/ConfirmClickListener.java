package com.zalravel.android.simple.layout.tabs;

import android.view.View;

/**
 * Hides the input panel when not embedded and showing, then closes the search.
 */
class ConfirmClickListener implements View.OnClickListener {
    final StockSearchView owner;

    ConfirmClickListener(StockSearchView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!owner.appState.isEmbedded(owner.hostView) && owner.appState.getFrame(owner.hostView).inputPanel.isShowing()) {
            owner.appState.getFrame(owner.hostView).inputPanel.hide();
        }
        owner.closeSearch();
    }
}
