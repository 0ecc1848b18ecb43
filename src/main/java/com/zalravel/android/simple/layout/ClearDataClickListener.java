/*
 * Dialog button handler that sends four flag-false requests in a fixed order, resets account and
 * login state on the page and in AppState, shows a confirmation dialog, then starts the app
 * restart on a separate thread.
 */
package com.zalravel.android.simple.layout;

import android.content.DialogInterface;

import com.zalravel.android.simple.base.RequestPacket;
import com.zalravel.android.simple.app.AppState;

class ClearDataClickListener implements DialogInterface.OnClickListener {

	final TradeGridPage outer;

	ClearDataClickListener(TradeGridPage page) {
		outer = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index in which is not read, so any button of this dialog runs the whole clear
		// sequence.
		RequestPacket requester = new RequestPacket(18, false);
		requester.send();
		requester = new RequestPacket(31, false);
		requester.send();
		requester = new RequestPacket(8, false);
		requester.send();
		requester = new RequestPacket(33, false);
		requester.send();
		outer.appContext.accountType = 0;
		AppState.forceFlag = false;
		AppState.tradeLoggedIn = false;
		AppState.group4000Enabled = false;
		outer.postRequest(937, outer.appContext.dialogTitle, "清除数据成功", 1);
		// The restart runs off the calling thread, so onClick returns first while
		// RestartAppRunnable waits before relaunching.
		Thread th = new Thread(new RestartAppRunnable(ClearDataClickListener.this));
		th.start();
	}
}
