/*
 * Whether a close tap performs action 4 or closes the popup is read from AppState.config.localMode
 * on each tap, not when the listener is built. The same listener therefore follows any later
 * change to that flag.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;

/**
 * In local mode this runs action 4; otherwise it closes the popup. Taps are ignored while waiting.
 */
class TradeLoginCloseClickListener implements View.OnClickListener {

    final TradeLoginView owner;

    TradeLoginCloseClickListener(TradeLoginView tradeLoginView) {
        this.owner = tradeLoginView;
    }

    @Override
    public void onClick(View view) {
        if (owner.waitingForResult) {
            return;
        }
        if (AppState.config.localMode) {
            owner.performAction(4);
        } else {
            owner.appContext.closePopup();
        }
    }
}
