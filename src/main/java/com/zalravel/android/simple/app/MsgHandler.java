/*
 * Handler that ignores the content of each message, logs the call and has the owning
 * tztActivityMsg handle pending pushes through dealPushMsg.
 */
package com.zalravel.android.simple.app;

import android.os.Handler;
import android.os.Message;

import com.zalravel.android.simple.tool.Logger;

/**
 * 消息处理者
 */
class MsgHandler extends Handler {

	final tztActivityMsg owner;

	MsgHandler(tztActivityMsg owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.debug("", "handleMessage()");

		owner.dealPushMsg();
	}
}
