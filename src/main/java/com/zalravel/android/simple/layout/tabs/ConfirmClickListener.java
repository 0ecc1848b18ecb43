/*
 * On confirm, hides the frame's on-screen keyboard when this search view is not embedded and the
 * keyboard is showing, then closes the search view. isEmbedded is tested first, so getFrame is
 * only reached for a host that is not embedded.
 */
package com.zalravel.android.simple.layout.tabs;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final StockSearchView owner;

    ConfirmClickListener(StockSearchView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!owner.appContext.isEmbedded(owner.hostView) && owner.appContext.getFrame(owner.hostView).keyboardView.isShowing()) {
            owner.appContext.getFrame(owner.hostView).keyboardView.hide();
        }
        owner.close();
    }
}
