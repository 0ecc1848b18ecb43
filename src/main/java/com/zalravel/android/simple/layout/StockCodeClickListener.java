/*
 * Handles a tap on the fund page's stock-code view. The tap is ignored while an answer is awaited;
 * otherwise it opens the loaded stock list or asks for it.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class StockCodeClickListener implements View.OnClickListener {

	final FundSubscribeView subscribeView;

	StockCodeClickListener(FundSubscribeView fundsubscribeview) {
		subscribeView = fundsubscribeview;
	}

	@Override
	public void onClick(View view) {
		if (!subscribeView.waitingForResult) {
			// show the loaded stock list, or load it first
			if (subscribeView.stockNames != null && subscribeView.stockNames.length >= 1) {
				subscribeView.showStockDialog();
			} else {
				// pendingStockLoad steers requestData to action 524.
				subscribeView.pendingStockLoad = true;
				subscribeView.requestData(false);
			}
		}
	}
}
