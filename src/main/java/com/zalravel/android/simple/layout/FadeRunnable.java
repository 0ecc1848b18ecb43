/*
 * Background loop that drives the splash fade. Its first pass calls fadeOut at once; later passes
 * sleep fadeStep ms first, three times as long when connectionType is 1, and the loop ends once
 * loadState reaches 2.
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.tool.Logger;

class FadeRunnable implements Runnable {
	final HeadPage page;

	FadeRunnable(HeadPage owner) {
		page = owner;
	}

	@Override
	public void run() {
		while (page.loadState < 2) {
			try {
				if (page.loadState == 0) {
					page.loadState = 1;
				} else {
					Thread.sleep(page.fadeStep
							* ((page.appContext.connectionType == 1) ? 3
									: 1));
				}
				page.fadeOut();
			} catch (Exception e) {
				Logger.log("error", Logger.formatException(e));
			}
		}
	}
}
