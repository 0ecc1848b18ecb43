/*
 * Runs a splash page with a 3000 ms timeout. On a first launch (accountType 0 or less),
 * buildLayout starts TimedPageDelayThread, which after 3 s hands off to handler to remove the
 * splash and open page 1010. Otherwise startFadeTimer records the start time and runs
 * TimedPageTicker.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.layout.HeadPage;

public class TimedPage extends HeadPage {
	boolean firstLaunch;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the page, which is
	 * where TimedPageHandler's work runs.
	 */
	public Handler handler = new TimedPageHandler(this);

	public TimedPage(Activity activity, View parentView, int pageId, Bounds bounds) {
		super(activity, parentView, pageId, bounds);
		this.timeoutMs = 3000;
	}

	@Override
	public void startFadeTimer() {
		if (this.firstLaunch)
			return;
		this.startTime = System.currentTimeMillis();
		new Thread(new TimedPageTicker(this)).start();
	}

	// true until half a second past the timeout
	boolean isWithinDelay() {
		// Together the two tests reduce to elapsed <= timeoutMs + 500, so with 3000 ms this holds
		// for 3500 ms.
		return System.currentTimeMillis() - this.startTime <= this.timeoutMs
				|| System.currentTimeMillis() - this.startTime >= this.timeoutMs && System.currentTimeMillis() - this.startTime <= this.timeoutMs + 500;
	}

	@Override
	public boolean isLoadingDone() {
		return !this.firstLaunch && System.currentTimeMillis() - this.startTime > this.timeoutMs;
	}

	@Override
	public void buildLayout() {
		if (this.appContext.accountType <= 0)
			this.firstLaunch = true;
		super.buildLayout();
		if (!this.firstLaunch) return;
		new TimedPageDelayThread(this).start();
	}
}
