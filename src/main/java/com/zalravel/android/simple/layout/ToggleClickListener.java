/*
 * Flips the settings page's unsaved timed-refresh flag, switches the toggle image to match, and
 * shows or hides the interval row before reloading the page. appContext changes only when
 * saveSettings later runs.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class ToggleClickListener implements View.OnClickListener {
	final SettingsView settings;

	ToggleClickListener(SettingsView settings0) {
		settings = settings0;
	}

	@Override
	public void onClick(View v) {
		settings.timedRefresh = !settings.timedRefresh;
		if (settings.timedRefresh) {
			settings.toggleImage.setImageResource(AppUtil.getDrawableId(settings.getContext(), "tzt_toggle_on"));
			settings.centerLayout.setVisibility(View.VISIBLE);
		}
		else {
			settings.toggleImage.setImageResource(AppUtil.getDrawableId(settings.getContext(), "tzt_toggle_off"));
			settings.centerLayout.setVisibility(View.GONE);
		}
		settings.reloadPage(); // 重新加载界面
	}
}
