/*
 * Updates the order panel after a buy quantity query. It writes the formatted amount into the
 * latest price view when that view exists, shows the holding quantity as total text while a result
 * is pending, and recomputes the amount from entrustPrice.
 */
package com.zalravel.android.simple.layout.hkstocktong;

class QueryBuyNumRunnable implements Runnable {

	final HkStockOrderPanel tradeView;
	QueryBuyNumRunnable(HkStockOrderPanel tradeView) {
		this.tradeView = tradeView;
	}

	public void run() {
		if (tradeView.latestPriceView != null){
			tradeView.latestPriceView.setText(tradeView.formatAmount());
		}

		if (tradeView.waitingForResult) {
			tradeView.setTotalText(tradeView.formatVolume(tradeView.holdingQuantity, 2),
					"HKJYBuyOrSell.getHKQueryBuyNum,n_sMaxCount="
							+ tradeView.holdingQuantity);
		}
		
		tradeView.updateAmountByPrice(tradeView.entrustPrice);
	}
}
