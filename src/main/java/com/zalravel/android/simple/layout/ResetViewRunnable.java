/*
 * Copies the page's stockCode and entrustVolume back into their input fields, skipping any field
 * that is null, then redraws the page.
 */
package com.zalravel.android.simple.layout;

/**
 * On the UI thread after a reset: the collateral transfer page's inputs show the emptied fields.
 */
class ResetViewRunnable implements Runnable {
	final CollateralTransferView owner;

	ResetViewRunnable(CollateralTransferView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.stockCodeInput != null) {
			owner.stockCodeInput.setText(owner.stockCode);
		}
		if (owner.quantityInput2 != null) {
			owner.quantityInput2.setText(owner.entrustVolume);
		}
		// redraw runs even when both inputs are null.
		owner.redraw();
	}
}
