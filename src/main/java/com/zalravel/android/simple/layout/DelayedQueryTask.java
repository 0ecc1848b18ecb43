package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.app.LinkRequest;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, not the UI thread. It fires search request 32 with the cache flag
 * captured at scheduling time.
 */
class DelayedQueryTask extends TimerTask {
	final StockSearchView owner;
	private final boolean isCache;

	DelayedQueryTask(StockSearchView stocksearchview, boolean flag) {
		super();
		owner = stocksearchview;
		isCache = flag;
	}

	@Override
	public void run() {
		// send only when the last two inputs were 500 ms apart or the input has rested for 500 ms
		if (owner.searchEdit.lastInputTime - owner.searchEdit.prevInputTime >= 500L
				|| System.currentTimeMillis() - owner.searchEdit.lastInputTime >= 500L) {
			LinkRequest pdr = new LinkRequest(32, 0, owner);
			if (pdr != null) {
				pdr.isLocal = isCache;
				pdr.onSendDone();
			}
		}
	}
}
