/*
 * Clears the owning TabMenu's expanded flag, sets PARAM_NEEDFULLSCREEN_PARAM to "1", then asks the
 * menu to open page 50523 as a pending page.
 */
package com.zalravel.android.simple.layout.tabs;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class ArrowClickListener implements View.OnClickListener {

	final TabMenu owner;

	ArrowClickListener(TabMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		if (v == null)
			return;

		owner.expanded = false;
		AppUtil.setParam("PARAM_NEEDFULLSCREEN_PARAM", "1");

		 owner.setPendingPage(50523, true);

	}
}
