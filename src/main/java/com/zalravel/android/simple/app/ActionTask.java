/*
 * A TimerTask that, each time the timer fires, only posts a Runnable to the main looper; the
 * page's own refresh then does the work there.
 */
package com.zalravel.android.simple.app;

import android.os.Handler;
import android.os.Looper;

import com.zalravel.android.simple.base.PageView;

import java.util.TimerTask;

/**
 * A page's timed refresh on the view group's timer: each run asks the page, on the main thread,
 * to refresh without user action. kind tells the starters apart (0 the page's poll, 3 a search
 * bar, 4 the quote refresh, 5 the main page), arg is kept for them.
 */
public class ActionTask extends TimerTask {
	/**
	 * One handler shared by all tasks and bound to the main looper, so posts made from the timer
	 * thread run on the UI thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	public final PageView page;
	public final int kind;
	public final int arg;

	public ActionTask(PageView page, int kind, int arg) {
		this.page = page;
		this.kind = kind;
		this.arg = arg;
	}

	@Override
	public void run() {
		// A null page returns before anything is posted.
		if (page == null)
			return;
		mainHandler.post(new Runnable() {
			public void run() {
				// an order page's quote refresh goes to its timer callback (ActionListener's
				// onRefresh, n_bTimer true), which keeps the code typed
				if (kind == 4 && page instanceof ActionListener)
					((ActionListener) page).onRefresh(true);
				else
					page.refresh(false);
			}
		});
	}
}
