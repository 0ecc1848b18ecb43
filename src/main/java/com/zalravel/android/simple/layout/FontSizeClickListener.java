/*
 * Opens a choice dialog listing every general font size as text. The picked index returns to
 * SettingsView.onDialogResult under dialog id 2, which stores it in offsetF.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.ConfirmDialog;

class FontSizeClickListener implements View.OnClickListener { 
	final SettingsView settings;

	FontSizeClickListener(SettingsView settings0) {
		settings = settings0;
	}

	@Override
	public void onClick(View v) {
		String[] items = new String[settings.fontSizeOptions.length];
		for (int i = 0; i < settings.fontSizeOptions.length; i++) {
			// Concatenating with an empty string turns each size into its decimal text, so 14
			// becomes "14".
			items[i] = "" + settings.fontSizeOptions[i];
		}
		new ConfirmDialog(AppState.activity, settings.self, 2, "通用字体", items);
		settings.reloadPage();
	}
}
