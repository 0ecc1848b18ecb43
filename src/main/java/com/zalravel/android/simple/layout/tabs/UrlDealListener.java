package com.zalravel.android.simple.layout.tabs;

import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

/**
 * Handles callbacks from the menu's web view; only page type requests are acted on.
 */
class UrlDealListener implements TztWebViewClientUrlDealListener {
	final HqMenuView menu;

	UrlDealListener(HqMenuView paramHqMenuView) {
		this.menu = paramHqMenuView;
	}

	public boolean OnActionCall(String paramString, Map paramMap) {
		return false;
	}

	public boolean OnActionPageType(int paramInt, String paramString,
			Map paramMap) {
		// A page type request is passed to the form host; it returns true only when a host exists.
		if (this.menu.appContext.unwrapGroup(this.menu.hostView) != null) {
			this.menu.appContext.unwrapGroup(this.menu.hostView).onPageType(this.menu,
					paramInt, paramString);
			return true;
		}
		return false;
	}

	/**
	 * Returning false from the other callbacks leaves those actions to the web view's default
	 * handling.
	 */
	public boolean OnActionStock(String paramString1, String paramString2) {
		return false;
	}

	public boolean OnFinishCurrentView() {
		return false;
	}

	public boolean OnLoadingUrl(String paramString, Map paramMap) {
		return false;
	}

	public boolean OnReturenBack() {
		return false;
	}
}
