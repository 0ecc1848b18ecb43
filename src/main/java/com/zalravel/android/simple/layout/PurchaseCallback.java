/*
 * Confirm action for a FundTradePage. If the owner has display items, it opens the selection
 * dialog; otherwise it stores the code as pendingTag and calls requestNext(false).
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.tool.ActionCallback;

class PurchaseCallback implements ActionCallback {
	private final String code;

	@Override
	public void onConfirm() {
		if (owner.displayItems != null && owner.displayItems.size() > 0) {
			owner.showSelectDialog("可认购基金");
		} else {
			owner.pendingTag = code;
			owner.requestNext(false);
		}
	}

	@Override
	public void onCancel() {

	}

	private final FundTradePage owner;

	PurchaseCallback(FundTradePage owner, String code) {
		this.owner = owner;
		this.code = code;
	}
}
