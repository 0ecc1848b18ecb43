/*
 * Runs when the best-server icon on a SpeedTestView is tapped: it flips the saved
 * appContext.autoSelect setting, sets the on or off icon from the new value, saves the config and
 * reloads the page.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class OptimalToggleListener implements View.OnClickListener {
	final SpeedTestView owner;
	OptimalToggleListener(SpeedTestView view) {
		this.owner = view;
	}
	@Override
	public void onClick(View view) {
		// 自动使用最优站点
		this.owner.appContext.autoSelect =  ! this.owner.appContext.autoSelect;
		if (this.owner.appContext.autoSelect)
			this.owner.optimalToggle.setImageResource(AppUtil.getDrawableId(this.owner.getContext(), "tzt_toggle_on"));
		else
			this.owner.optimalToggle.setImageResource(AppUtil.getDrawableId(this.owner.getContext(), "tzt_toggle_off"));
		this.owner.appContext.saveConfig();
		this.owner.reloadPage();
		return;
	}
}
