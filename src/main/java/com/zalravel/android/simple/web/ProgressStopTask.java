package com.zalravel.android.simple.web;

class ProgressStopTask implements Runnable {
	final LocalWebServer owner;

	ProgressStopTask(LocalWebServer server) {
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
