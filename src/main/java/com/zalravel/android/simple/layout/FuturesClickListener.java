/*
 * Sends each click on a non-null view to its settings page, which refreshes that view through
 * updateSettingView in mode 1.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class FuturesClickListener implements View.OnClickListener {
	final FuturesSettingPage owner;

	FuturesClickListener(FuturesSettingPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			owner.updateSettingView(v, 1, "");
		}
	}
}
