/*
 * Supplies the order panel's refresh action. onRefresh moves focus to the code field and sends
 * request 5106 with the panel as target. onIdle does nothing.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import com.zalravel.android.simple.app.LinkRequest;

class RefreshCallback implements com.zalravel.android.simple.tool.ActionCallback {

	final HkStockOrderPanel tradeView;
	RefreshCallback(HkStockOrderPanel tradeView) {
		this.tradeView = tradeView;
	}

	public void onIdle() {
	}

	public void onRefresh() {
		tradeView.codeInput.setFocusable(true);
		tradeView.codeInput.setFocusableInTouchMode(true);
		tradeView.codeInput.requestFocus();

		LinkRequest link = new LinkRequest(5106, 1, tradeView.self);
		// isLocal is cleared before onSendDone is called.
		link.isLocal = false;
		link.onSendDone();
	}
}
