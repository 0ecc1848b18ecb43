/*
 * Handles taps on the online-service button by asking the configured action router for an intent
 * for action 10320, with the title bar as source, and starting it from AppState.activity. Nothing
 * happens when the router or the intent is null.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.content.Intent;
import android.view.View;

import com.zalravel.android.simple.app.AppState;

class OnlineServiceClickListener implements View.OnClickListener {
	final ConfigTitleBar titleBar;

	OnlineServiceClickListener(ConfigTitleBar titleBar) {
		super();
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View view) {
		if (AppState.config.getActionRouter() != null) {
			Intent intent = AppState.config.getActionRouter().createIntent(this.titleBar, 10320, null);
			if (intent != null)
				AppState.activity.startActivity(intent);
		}
	}
}
