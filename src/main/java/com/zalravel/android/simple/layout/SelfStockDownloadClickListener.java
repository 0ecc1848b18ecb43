/*
 * Starts the self-stock download confirmation by passing 1520 to confirmDownload, after switching
 * the view out of sync mode.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class SelfStockDownloadClickListener implements View.OnClickListener {

	final SelfStockView owner;

	SelfStockDownloadClickListener(SelfStockView v) {
		owner = v;
	}

	@Override
	public void onClick(View view) {
		// syncMode is cleared before confirmDownload runs, so that call sees it false.
		owner.syncMode = false;
		owner.confirmDownload(1520);
	}

}
