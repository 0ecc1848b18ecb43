/*
 * Opens a choice dialog listing lineHeightOptions as text. Dialog id 5 routes the picked index to
 * onDialogResult, which stores it in offsetH and shows the matching height.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.ConfirmDialog;

class LineHeightClickListener implements View.OnClickListener { 
	final SettingsView settings;

	LineHeightClickListener(SettingsView settings0) {
		settings = settings0;
	}

	@Override
	public void onClick(View v) {
		String[] items = new String[settings.lineHeightOptions.length];
		for (int i = 0; i < settings.lineHeightOptions.length; i++) {
			// Item order matches the array, so a picked index maps straight back to
			// lineHeightOptions.
			items[i] = "" + settings.lineHeightOptions[i];
		}
		new ConfirmDialog(AppState.activity, settings.self, 5, "行高设置", items);
		settings.reloadPage();
	}
}
