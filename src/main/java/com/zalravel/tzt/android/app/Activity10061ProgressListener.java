/*
 * Routes web view loading progress for Activity10061 to its title bar progress bar when a title
 * bar exists, or otherwise to the activity's own progress indicator. The page and plain variants
 * of each callback behave the same.
 */
package com.zalravel.tzt.android.app;

import com.zalravel.android.simple.tool.web.TztWebViewProgressListener;

class Activity10061ProgressListener implements TztWebViewProgressListener
{
	final Activity10061 activity;

	Activity10061ProgressListener(Activity10061 activity)
	{
		this.activity = activity;
	}

	@Override
	public void StartPageProgress()
	{
		if (activity.titleBar != null)
		{
			activity.titleBar.startProgressBar();
		}
		else
			activity.showProgress();
	}

	@Override
	public void StartProgress()
	{
		if (activity.titleBar != null)
		{
			activity.titleBar.startProgressBar();
		}
		else
			activity.showProgress();
	}

	@Override
	public void StopPageProgress()
	{
		// Stopping also clears the title text. Any exception while stopping is swallowed, so a
		// progress callback never passes an error on.
		try
		{
			if (activity.titleBar != null)
			{
				activity.titleBar.stopProgressBar();
				activity.setTitleText("");
			}
			else
				activity.hideProgress();
		}
		catch (Exception e)
		{
		}

	}

	@Override
	public void StopProgress()
	{
		try
		{
			if (activity.titleBar != null)
			{
				activity.titleBar.stopProgressBar();
				activity.setTitleText("");
			}
			else
				activity.hideProgress();
		}
		catch (Exception e)
		{
		}
	}

}
