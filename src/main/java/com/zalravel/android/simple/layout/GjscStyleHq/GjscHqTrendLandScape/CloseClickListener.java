/*
 * Click handler for the landscape header's close icon: it finishes the header's activity, or does
 * nothing while that activity is null.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final TrendLandScapeHeader owner;

	CloseClickListener(TrendLandScapeHeader owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.activity != null) {
			owner.activity.finish();
		}
	}
}
