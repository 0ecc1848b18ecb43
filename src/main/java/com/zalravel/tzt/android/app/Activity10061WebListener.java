/*
 * Handles URL actions from the Activity10061 web view: every action callback returns false without
 * acting, except the back request, which steps back through web history.
 */
package com.zalravel.tzt.android.app;

import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class Activity10061WebListener implements TztWebViewClientUrlDealListener
{
	final Activity10061 activity;

	Activity10061WebListener(Activity10061 activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean OnActionCall(String TelNo, Map map)
	{
		return false;
	}

	@Override
	public boolean OnActionPageType(int code, String url, Map map)
	{
		return false;
	}

	@Override
	public boolean OnActionStock(String Code, String Market)
	{
		return false;
	}

	@Override
	public boolean OnFinishCurrentView()
	{
		return false;
	}

	@Override
	public boolean OnLoad10061(String strURL, Map map)
	{
		return false;
	}

	@Override
	public boolean OnLoadingUrl(String strURL, Map map)
	{
		return false;
	}

	@Override
	public boolean OnReturenBack()
	{
		// Goes back one page and shows that page's title when history exists, and otherwise closes
		// the activity; false is returned in both cases.
		if (activity.webView.canGoBack())
		{
			activity.webView.goBack();
			activity.setTitleText(activity.webView.getTitle());
		}
		else
			activity.finish();
		return false;
	}

}
