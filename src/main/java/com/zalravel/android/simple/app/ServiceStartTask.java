package com.zalravel.android.simple.app;

class ServiceStartTask implements Runnable {

	final tztMsgService owner;

	ServiceStartTask(tztMsgService owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Wraps owner.startThread() so it can be handed to a thread or a Handler.
		owner.startThread();
	}
}
