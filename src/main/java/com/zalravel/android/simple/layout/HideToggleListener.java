/*
 * Flips the AppState flag that the entrust page's toggle label reads, then relabels the button and
 * redraws the chart so the change shows at once.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class HideToggleListener implements View.OnClickListener {

	final EntrustPage page;

	HideToggleListener(EntrustPage p) {
		page = p;
	}

	@Override
	public void onClick(View v) {

		com.zalravel.android.simple.app.AppState.getInstance().showCaogenChedanKline = !com.zalravel.android.simple.app.AppState.getInstance().showCaogenChedanKline;
		page.updateToggleText();
		page.grid.refreshChart();
	}
}
