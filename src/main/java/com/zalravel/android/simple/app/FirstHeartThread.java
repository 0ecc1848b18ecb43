/*
 * One-shot thread that waits one second and then checks the service's connection. If it is open,
 * it sends the first push bind; otherwise it asks the service to reconnect. Any exception is
 * dropped.
 */
package com.zalravel.android.simple.app;

import com.zalravel.android.simple.base.ConnectState;

class FirstHeartThread extends Thread {

	final tztMsgService owner;

	FirstHeartThread(tztMsgService owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			sleep(1000);

			if (owner.connectState == ConnectState.TConnectOpen) {
				owner.sendPushBind("FirstSendHeart");
			} else {
				owner.reconnect();
			}
		} catch (Exception ex) {
			// 忽略处理
		}
	}
}
