package com.zalravel.android.simple.layout;

import android.view.View;

/**
 * Saves settings on any click that comes with a non-null view.
 */
class FocusClickListener implements View.OnClickListener {
	final ServerSettingView owner;

	FocusClickListener(ServerSettingView serversettingview) {
		owner = serversettingview;
	}

	@Override
	public void onClick(View v) {
		if (v != null)
			owner.saveSettings();
	}
}
