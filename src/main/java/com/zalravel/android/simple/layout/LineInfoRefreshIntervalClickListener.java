/*
 * Click handler that lists the owner's refresh intervals in a choice dialog whose result goes to
 * the owner itself, then reloads the owner's page.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.ConfirmDialog;

/**
 * Opens the refresh-interval picker. Items are built from the current list, so client 3300 also
 * sees the 3-second choice.
 */
class LineInfoRefreshIntervalClickListener implements View.OnClickListener{
	final LineInfoSettingView owner;
	
	LineInfoRefreshIntervalClickListener(LineInfoSettingView view){
		owner=view;
	}

	@Override
	public void onClick(View v) {
		String[] items = new String[owner.refreshIntervals.length];
		for (int i = 0; i < owner.refreshIntervals.length; ++i) {
			// Each label is the interval followed by the seconds unit, so an interval of 5 shows
			// as "5秒".
			items[i] = owner.refreshIntervals[i] + "秒";
		}			
		// Dialog id 1 is the code onAction handles as a new interval position.
		new ConfirmDialog(AppState.activity, owner.self, 1, "行情刷新间隔", items);
		
		// The reload happens when the dialog opens, not when an interval is chosen.
		owner.reloadPage();
		
	}

}
