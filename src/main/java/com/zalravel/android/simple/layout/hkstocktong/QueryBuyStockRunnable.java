/*
 * Updates the order panel after a buy stock query. It shows the label of the selected entrust type
 * and the holding quantity as total text. When the price field has text, it copies that text into
 * entrustPrice, shows volumeStep on both quantity step labels and recomputes the amount.
 */
package com.zalravel.android.simple.layout.hkstocktong;

class QueryBuyStockRunnable implements Runnable {

	final HkStockOrderPanel tradeView;
	QueryBuyStockRunnable(HkStockOrderPanel tradeView) {
		this.tradeView = tradeView;
	}

	public void run() {
		// entrustTypeIndex must be a valid row index of currentEntrustTypes, and column 0 of that
		// row holds the label.
		tradeView.entrustTypeView
				.setText(tradeView.currentEntrustTypes[tradeView.entrustTypeIndex][0]);

		tradeView.setTotalText(tradeView.formatVolume(tradeView.holdingQuantity, 2),
				"getHKQueryBuyStockInfo,n_sMaxCount="
						+ tradeView.holdingQuantity);

		if (tradeView.priceInput.getText() != null) {
			tradeView.entrustPrice = tradeView.priceInput.getText()
					.toString();

			tradeView.quantityMinusStepText
					.setText(tradeView.volumeStep + "");
			tradeView.quantityPlusStepText
					.setText(tradeView.volumeStep + "");

			tradeView.updateAmountByPrice(tradeView.entrustPrice);
		}

	}
}
