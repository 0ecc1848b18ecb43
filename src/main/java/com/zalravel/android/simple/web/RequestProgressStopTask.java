/*
 * A Runnable that calls StopProgress on the owning server's web view progress listener, and does
 * nothing when no listener is set.
 */
package com.zalravel.android.simple.web;

class RequestProgressStopTask implements Runnable {
	final LocalWebServer owner;

	RequestProgressStopTask(LocalWebServer server) {
		owner = server;
	}

	@Override
	public void run() {
		if (owner.webView
				.getTztWebViewProgressListener() != null) {
			owner.webView.getTztWebViewProgressListener()
					.StopProgress();
		}
	}
}
