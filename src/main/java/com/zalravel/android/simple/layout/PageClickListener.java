/*
 * Leaves the trade login view on tap. In local mode it resets the page code to 1000 and opens page
 * 1000. Otherwise the host group shows the page AppUtil.currentPageCode names.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PadViewGroup;

class PageClickListener implements View.OnClickListener {

    final TradeLoginView owner;

    PageClickListener(TradeLoginView tradeLoginView) {
        this.owner = tradeLoginView;
    }

    @Override
    public void onClick(View view) {
        if (AppState.config.localMode) {
            AppUtil.currentPageCode = 1000;
            AppState.resetCode();
            owner.openPage(1000, false);
        } else {
            ((PadViewGroup) owner.appContext.unwrapGroup(owner.hostView)).showPage(AppUtil.currentPageCode, false);
        }
    }
}
