/*
 * Posts the page's alpha as the message code to timerHandler every 500 ms, stopping only once
 * requestFailed is true and more than timeoutMs + 500 ms have passed; interrupts are ignored.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.os.Message;

class TimedPageTicker implements Runnable {
	final TimedPage page;

	TimedPageTicker(TimedPage page) {
		super();
		this.page = page;
	}

	@Override
	public void run() {
		while (!this.page.requestFailed || this.page.isWithinDelay()) {
			Message message = Message.obtain(this.page.timerHandler, this.page.alpha);
			this.page.timerHandler.sendMessage(message);
			try {
				Thread.sleep(500L);
			} catch (Exception ignoredException) {
			}
		}
	}
}
