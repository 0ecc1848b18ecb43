/*
 * After a request error, updates the order panel's total text with the formatted holding quantity,
 * but only while the panel is still waiting for a result.
 */
package com.zalravel.android.simple.layout.hkstocktong;

class ReqErrorRunnable implements Runnable {

	final HkStockOrderPanel tradeView;

	ReqErrorRunnable(HkStockOrderPanel hkGjtTradeView) {
		this.tradeView = hkGjtTradeView;
	}

	public void run() {
		if (tradeView.waitingForResult) {
			tradeView.setTotalText(
					tradeView.formatVolume(tradeView.holdingQuantity, 2),
					"HKJYBuyOrSell.SetReqErrorMsg,n_sMaxCount="
							+ tradeView.holdingQuantity);
		}
	}
}
