/*
 * Web form view placed below the splash by HeadPage.showPageView; it does nothing when the page is
 * ready and clears its title to an empty string.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.base.Bounds;

class HeadPageView extends WebFormView {
	final HeadPage headPage;

	HeadPageView(HeadPage owner, Activity out, View sys, int id,
			Bounds coord) {
		super(out, sys, id, coord);
		this.headPage = owner;
	}

	@Override
	public void onPageReady() {
	}

	@Override
	public void clearTitle() {
		formInfo.title = "";
	}
}
