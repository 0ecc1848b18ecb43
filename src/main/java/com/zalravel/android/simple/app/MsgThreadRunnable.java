/*
 * Runs the owning tztMsgService's runMsgLoop on whatever thread this runnable is given to.
 */
package com.zalravel.android.simple.app;

class MsgThreadRunnable implements Runnable {

	final tztMsgService owner;

	MsgThreadRunnable(tztMsgService owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The message service's worker thread runs the receive loop.
		owner.runMsgLoop();
	}
}
