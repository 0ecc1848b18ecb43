/*
 * Watches the init web page load; only page-load completion acts, opening the main activity when
 * no ad is shown, main has not launched and no forced update is pending.
 */
package com.zalravel.tzt.android.app;

import com.zalravel.android.simple.tool.web.TztWebViewProgressListener;

class InitWebProgressListener implements TztWebViewProgressListener
{
	final TztInitActivity activity;

	InitWebProgressListener(TztInitActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void StartProgress()
	{
	}

	@Override
	public void StopProgress()
	{
	}

	@Override
	public void StartPageProgress()
	{
	}

	@Override
	public void StopPageProgress()
	{
		if (!activity.showAd && !activity.launchedMain && !activity.forceUpdate)
			activity.openMainActivity();
	}

}
