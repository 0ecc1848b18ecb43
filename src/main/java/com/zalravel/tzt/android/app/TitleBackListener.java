/*
 * Title bar listener for Activity10061: only the return-back button acts, closing the activity;
 * other clicks and back-page are ignored.
 */
package com.zalravel.tzt.android.app;

import android.view.View;

import com.zalravel.tzt.android.widget.title.TitleBarLeftClickListener;

class TitleBackListener implements TitleBarLeftClickListener
{
	final Activity10061 activity;

	TitleBackListener(Activity10061 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onViewClick(View v, int index)
	{
	}

	@Override
	public void onViewReturnBack(View v, int index)
	{
		activity.finish();
	}

	@Override
	public void onViewBackPage(View v, int index)
	{
	}

}
