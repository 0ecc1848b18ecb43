/*
 * Waits 3000 ms off the calling thread, then sends message 0 to the page's handler so the splash
 * teardown runs on that handler's thread; any failure is only printed.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.os.Message;

class TimedPageDelayThread extends Thread {
	final TimedPage page;

	TimedPageDelayThread(TimedPage page) {
		super();
		this.page = page;
	}

	@Override
	public void run() {
		try {
			sleep(3000L);
			Message message = Message.obtain(this.page.handler, 0);
			this.page.handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
