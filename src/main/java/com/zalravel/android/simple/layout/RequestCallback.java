/*
 * Action callback for the order panel: refresh sends a non-local LinkRequest with code 117 for the
 * panel, and cancel does nothing.
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.tool.ActionCallback;

class RequestCallback implements ActionCallback {
	RequestCallback(TradeOrderPanel panel) {
		owner = panel;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onRefresh() {
		LinkRequest linkrequest = new LinkRequest(117, 1, owner.self);
		linkrequest.isLocal = false;
		linkrequest.onSendDone();
	}

	final TradeOrderPanel owner;
}
