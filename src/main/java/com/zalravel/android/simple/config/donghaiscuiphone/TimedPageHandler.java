/*
 * On any message, removes the splash image if present, opens page 1010 and raises accountType by
 * one; going from 0 to 1 means a later buildLayout no longer marks a first launch.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.os.Handler;
import android.os.Message;

class TimedPageHandler extends Handler {
	final TimedPage page;

	TimedPageHandler(TimedPage page) {
		super();
		this.page = page;
	}

	@Override
	public void handleMessage(Message message) {
		if (this.page.splashImage != null)
			this.page.removeView(this.page.splashImage);
		this.page.openPage(1010, false);
		this.page.appContext.accountType++;
	}
}
