/*
 * Receives callbacks from the web view that `HqMenuView` shows for URL-type tabs. Only page-type
 * actions are acted on: they are forwarded to the host group's `onPageType` with the menu as the
 * source. Every other callback returns false.
 */
package com.zalravel.android.simple.layout.tabs;

import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class UrlDealListener implements TztWebViewClientUrlDealListener {
	final HqMenuView menu;

	UrlDealListener(HqMenuView menu) {
		this.menu = menu;
	}

	public boolean OnActionCall(String message, Map params) {
		return false;
	}

	public boolean OnActionPageType(int pageType, String pageLabel,
			Map params) {
		// Returns false when the host view has no group to forward to.
		if (this.menu.appContext.unwrapGroup(this.menu.hostView) != null) {
			this.menu.appContext.unwrapGroup(this.menu.hostView).onPageType(this.menu,
					pageType, pageLabel);
			return true;
		}
		return false;
	}

	public boolean OnActionStock(String stockCode, String stockName) {
		return false;
	}

	public boolean OnFinishCurrentView() {
		return false;
	}

	public boolean OnLoadingUrl(String url, Map params) {
		return false;
	}

	public boolean OnReturenBack() {
		return false;
	}
}
