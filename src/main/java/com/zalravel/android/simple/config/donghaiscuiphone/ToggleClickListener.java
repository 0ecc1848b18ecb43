/*
 * Handles taps on ConfigTitleBar's search icon: page 50501 opens 50502, and every other page opens
 * 1107, the action id NavTitleBar uses for navType 0.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final ConfigTitleBar titleBar;

	ToggleClickListener(ConfigTitleBar titleBar) {
		super();
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View view) {
		if (this.titleBar.formInfo.pageCode == 50501) {
			this.titleBar.openPage(50502, true);
		} else {
			this.titleBar.openPage(1107, true);
		}
	}
}
