/*
 * Opens a choice dialog of refresh intervals in seconds. Dialog id 1 sends the picked index to
 * onDialogResult, which stores it in offsetE.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.ConfirmDialog;

class RefreshIntervalClickListener implements View.OnClickListener {
	final SettingsView settings;

	RefreshIntervalClickListener(SettingsView settings0) {
		settings = settings0;
	}

	@Override
	public void onClick(View v) {
		String[] items = new String[settings.intervalOptions.length];
		for (int i = 0; i < settings.intervalOptions.length; i++) {
			// Each value gets the seconds suffix, so 5 becomes "5秒". The index still maps straight
			// back to intervalOptions.
			items[i] = settings.intervalOptions[i] + "秒";
		}
		new ConfirmDialog(AppState.activity, settings.self, 1, "行情刷新间隔", items);
		settings.reloadPage();
	}
}
