/*
 * Handles a spinner selection by asking the owning settings page to refresh the view found under
 * an empty tag, in mode 1.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class FuturesSpinnerListener implements AdapterView.OnItemSelectedListener {

	final FuturesSettingPage owner;

	FuturesSpinnerListener(FuturesSettingPage owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		if (parent != null) {
			// If no view carries this tag, the lookup gives null and updateSettingView does
			// nothing.
			View itemView = owner.findViewWithTag("");
			owner.updateSettingView(itemView, 1, "");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
