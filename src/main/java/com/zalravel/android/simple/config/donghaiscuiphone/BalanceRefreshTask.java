/*
 * Runnable that writes the panel's amountValue into fundValue, formatted by formatNumber with
 * argument 2.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

/**
 * 资产刷新
 */
class BalanceRefreshTask implements Runnable {

	final OrderEntryPanel form;

	BalanceRefreshTask(OrderEntryPanel entryPanel) {
		this.form = entryPanel;
	}

	@Override
	public void run() {
		this.form.fundValue.setText(this.form.formatNumber(this.form.amountValue, 2));
	}
}
