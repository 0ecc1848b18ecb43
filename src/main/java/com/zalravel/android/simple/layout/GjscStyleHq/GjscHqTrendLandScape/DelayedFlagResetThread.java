/*
 * Thread that sleeps two seconds and then clears the shared toastShowing flag; an interrupt only
 * ends the wait early, and the flag is still cleared.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import com.zalravel.android.simple.app.AppState;

class DelayedFlagResetThread extends Thread {
	final GjscHqTrendLandScapeActivity activity;

	DelayedFlagResetThread(GjscHqTrendLandScapeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			sleep(2000L);
		} catch (InterruptedException e) {
		}
		AppState.getInstance().toastShowing = false;

	}
}
