/*
 * Opens a choice dialog for the quote font from the same fontSizeOptions table as the general
 * font. Dialog id 3 sends the picked index back to onDialogResult, which stores it in offsetG.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.ConfirmDialog;

class LineFontClickListener implements View.OnClickListener {
	final SettingsView settings;

	LineFontClickListener(SettingsView settings0) {
		settings = settings0;
	}

	@Override
	public void onClick(View v) {
		String[] items = new String[settings.fontSizeOptions.length];
		for (int i = 0; i < settings.fontSizeOptions.length; i++) {
			// Items follow the array order, so a picked index i is option i.
			items[i] = "" + settings.fontSizeOptions[i];
		}
		new ConfirmDialog(AppState.activity, settings.self, 3, "行情字体", items);
		settings.reloadPage();
	}
}
