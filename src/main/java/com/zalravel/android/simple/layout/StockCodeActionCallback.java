/*
 * Adapts ActionCallback to the collateral transfer page: confirming calls requestStockQuery, and
 * the callback keeps no state apart from its page.
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.tool.ActionCallback;

/**
 * The code field's icon on the collateral transfer page: asks for the holdings to choose from.
 */
class StockCodeActionCallback implements ActionCallback {
	final CollateralTransferView owner;

	StockCodeActionCallback(CollateralTransferView owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		owner.requestStockQuery();
	}
}
