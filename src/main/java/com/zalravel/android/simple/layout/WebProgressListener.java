/*
 * Turns web view load events into container progress: every start reports 0 and every stop reports
 * 100, each with force set. A finished page also copies the web view's title to the page title.
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.tool.web.TztWebViewProgressListener;

class WebProgressListener implements TztWebViewProgressListener {

	final WebContainer container;

	WebProgressListener(WebContainer container) {
		this.container = container;
	}

	public void StartPageProgress() {
		container.updateProgress(false, true, 0);
	}

	public void StartProgress() {
		container.updateProgress(false, true, 0);
	}

	public void StopPageProgress() {
		container.updateProgress(false, true, 100);
		container.setPageTitle(container.webView.getTitle());

	}

	public void StopProgress() {
		container.updateProgress(false, true, 100);
	}
}
