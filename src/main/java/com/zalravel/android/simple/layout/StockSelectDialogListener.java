/*
 * Passes the position tapped in the stock selection dialog to FundSubscribeView.selectStock, which
 * checks its range.
 */
package com.zalravel.android.simple.layout;

import android.content.DialogInterface;

class StockSelectDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final FundSubscribeView subscribeView;

	StockSelectDialogListener(FundSubscribeView fundsubscribeview) {
		subscribeView = fundsubscribeview;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		subscribeView.selectStock(i);
	}
}
