/*
 * Handler that ignores the content of each message, logs the call and has the owning
 * tztRestartActivity run dealRefresh2.
 */
package com.zalravel.android.simple.app;

import android.os.Handler;
import android.os.Message;

import com.zalravel.android.simple.tool.Logger;

class RestartHandler extends Handler {

	final tztRestartActivity owner;

	RestartHandler(tztRestartActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.debug("tztRestartActivity", "handleMessage()");

		owner.dealRefresh2();
	}
}
