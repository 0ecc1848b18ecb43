/*
 * A Runnable that calls StartProgress on the owning server's web view progress listener, and does
 * nothing when no listener is set.
 */
package com.zalravel.android.simple.web;

class RequestProgressStartTask implements Runnable {
	final LocalWebServer owner;

	RequestProgressStartTask(LocalWebServer server) {
		owner = server;
	}

	@Override
	public void run() {
		if (owner.webView
				.getTztWebViewProgressListener() != null) {
			owner.webView.getTztWebViewProgressListener()
					.StartProgress();
		}
	}
}
