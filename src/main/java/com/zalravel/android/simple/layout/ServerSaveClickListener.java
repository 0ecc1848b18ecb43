/*
 * Triggers ServerSettingView.saveSettings, which applies all three server groups, stores them and
 * shows a confirmation dialog.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

/**
 * Saves settings on any click that comes with a non-null view.
 */
class ServerSaveClickListener implements View.OnClickListener {
	final ServerSettingView owner;

	ServerSaveClickListener(ServerSettingView serversettingview) {
		owner = serversettingview;
	}

	@Override
	public void onClick(View v) {
		if (v != null)
			owner.saveSettings();
	}
}
