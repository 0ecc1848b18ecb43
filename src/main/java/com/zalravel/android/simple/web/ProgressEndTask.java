package com.zalravel.android.simple.web;

class ProgressEndTask implements Runnable {
	final LocalWebServer owner;

	ProgressEndTask(LocalWebServer server) {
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
