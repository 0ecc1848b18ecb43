/*
 * A Handler that runs the Runnable carried in each message's obj on the main thread.
 */
package com.zalravel.android.simple.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs AppState's posted work on the main thread; AppState may be built on another thread, so
 * the handler is bound to the main looper.
 */
public class AppStateHandler extends Handler {

	final AppState owner;

	final int type;

	AppStateHandler(AppState owner, int type) {
		super(Looper.getMainLooper());
		this.owner = owner;
		this.type = type;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only a Runnable in obj does anything; any other message is dropped without error.
		if (msg.obj instanceof Runnable) {
			((Runnable) msg.obj).run();
		}
	}
}
