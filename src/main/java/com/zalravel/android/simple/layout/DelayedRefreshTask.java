/*
 * Runs a deferred stock lookup on its owning view, then removes this same task from the owner's
 * handler queue.
 */
package com.zalravel.android.simple.layout;

class DelayedRefreshTask implements Runnable {
	final StockQueryView owner;

	DelayedRefreshTask(StockQueryView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.requestData(true);
		owner.uiHandler.removeCallbacks(this);
	}
}
