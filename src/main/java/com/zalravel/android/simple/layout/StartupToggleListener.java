/*
 * Runs when the startup toggle on a SpeedTestView is tapped: it flips the saved
 * appContext.autoLogin2 setting, shows the matching on or off icon on autoSelectToggle, saves the
 * config and reloads the page.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class StartupToggleListener implements View.OnClickListener {
	final SpeedTestView owner;
	StartupToggleListener(SpeedTestView p) {
		this.owner = p;
	}
	@Override
	public void onClick(View v) {
		// 启动时自动测速
		this.owner.appContext.autoLogin2 = ! this.owner.appContext.autoLogin2;
		if (this.owner.appContext.autoLogin2)
			this.owner.autoSelectToggle.setImageResource(AppUtil.getDrawableId(this.owner.getContext(), "tzt_toggle_on"));
		else
			this.owner.autoSelectToggle.setImageResource(AppUtil.getDrawableId(this.owner.getContext(), "tzt_toggle_off"));
		this.owner.appContext.saveConfig();
		this.owner.reloadPage();
		return;
	}
}
