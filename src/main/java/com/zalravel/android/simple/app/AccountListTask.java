/*
 * A Runnable that puts the labels it was built with into the selector when run, so building and
 * running can happen on different threads.
 */
package com.zalravel.android.simple.app;

import com.zalravel.android.simple.base.AccountSelector;

/**
 * Hands the account labels parsed off the UI thread to the selector on the UI thread.
 */
class AccountListTask implements Runnable {

	final AppState owner;

	final AccountSelector selector;

	final String[] labels;

	AccountListTask(AppState owner, AccountSelector selector, String[] labels) {
		this.owner = owner;
		this.selector = selector;
		this.labels = labels;
	}

	@Override
	public void run() {
		// A null selector makes the run do nothing, and the labels are dropped.
		if (selector != null) {
			selector.setItems(labels);
		}
	}
}
