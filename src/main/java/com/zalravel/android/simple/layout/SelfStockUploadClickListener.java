/*
 * Starts the self-stock upload confirmation by passing 1519 to confirmUpload, after switching the
 * view out of sync mode.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class SelfStockUploadClickListener implements View.OnClickListener {

	final SelfStockView owner;

	SelfStockUploadClickListener(SelfStockView v) {
		owner = v;
	}

	@Override
	public void onClick(View view) {
		// syncMode is cleared before confirmUpload runs, so that call sees it false.
		owner.syncMode = false;
		owner.confirmUpload(1519);
	}

}
