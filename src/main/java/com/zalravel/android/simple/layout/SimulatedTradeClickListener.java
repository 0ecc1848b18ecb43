/*
 * Routes a click on the login view to a trading page, hiding the keyboard first.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.PadViewGroup;

class SimulatedTradeClickListener implements OnClickListener {
	SimulatedTradeClickListener(TradeLoginView loginView) {
		owner = loginView;
	}

	public void onClick(View view) {
		owner.appContext.hideKeyboard();
		// In simulated config, page 1624 opens in the login view; otherwise the popup closes and
		// either the host group opens 1624 with a new title or the normal trade page opens.
		if (AppState.config.simulated)
			owner.openPage(1624, true);
		else {
			owner.appContext.closePopup();
			if (AppState.needSimulated) {
				((PadViewGroup) owner.appContext
						.unwrapGroup(owner.hostView)).openPageById(1624);
				((PadViewGroup) owner.appContext.unwrapGroup(owner.hostView))
						.setTitle("\u6A21\u62DF\u7092\u80A1");
			} else {
				owner.appContext.openTradePage(owner);
			}
		}
	}

	final TradeLoginView owner;
}
