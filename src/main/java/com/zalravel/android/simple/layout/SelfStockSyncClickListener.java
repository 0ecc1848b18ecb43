/*
 * Starts the self-stock sync confirmation by passing 1521 to confirmSync; the clicked view is not
 * used.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class SelfStockSyncClickListener implements View.OnClickListener {

	final SelfStockView owner;

	SelfStockSyncClickListener(SelfStockView v) {
		owner = v;
	}

	@Override
	public void onClick(View view) {
		// Unlike the other two buttons, this leaves syncMode as it is.
		owner.confirmSync(1521);
	}

}
