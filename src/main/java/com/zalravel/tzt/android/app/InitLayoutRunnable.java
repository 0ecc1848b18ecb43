/*
 * Runs once initialisation ends. With ads enabled, it lays out a full-screen, swipeable page flow
 * of the configured keys and adds a page indicator when there is more than one page. Otherwise it
 * goes straight to the main activity when nothing blocks it.
 */
package com.zalravel.tzt.android.app;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalravel.tzt.android.util.resource.ResourceHelper;
import com.zalravel.tzt.android.widget.viewflow.ViewFlow;
import com.zalravel.tzt.android.widget.viewflow.ViewFlowIndicator;
import com.zalravel.tzt.android.widget.viewflow.ViewFlowPageAdapter;

// 初始化完成后回调
class InitLayoutRunnable implements Runnable
{
	final TztInitActivity activity;

	InitLayoutRunnable(TztInitActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if (activity.showAd)
		{
			// Clears the splash layout's margins so the flow fills the screen from the top-left
			// corner.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.splashLayout.getLayoutParams();
			params.leftMargin = 0;
			params.topMargin = 0;
			activity.splashLayout.setLayoutParams(params);
			activity.config.maxCount++;

			DisplayMetrics metrics = activity.getApplicationContext().getResources().getDisplayMetrics();
			activity.density = metrics.density;
			Rect bounds = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
			// Indicator height in pixels; a density of 2.0 gives 20.
			int height = (int) (10 * activity.density);

			activity.viewFlow = (ViewFlow) activity.findViewById(ResourceHelper.getId(activity, "tztviewflow"));
			Object obj = activity.viewFlow.getTag();
			String tag = obj == null ? "" : obj.toString();
			ViewFlowPageAdapter adpater = new ViewFlowPageAdapter(activity, activity.config.viewFlowKeys, bounds, false, 0, 0, tag);
			activity.viewFlow.setAdapter(adpater, 0);
			activity.viewFlow.setVisibility(View.VISIBLE);

			if (activity.config.viewFlowKeys.length > 1)
			{
				ViewFlowIndicator indicator = new ViewFlowIndicator(activity, activity.density);
				LinearLayout.LayoutParams indParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
				// The negative top margin pulls the indicator up by its own height, so it overlaps
				// the content above it instead of adding space below.
				indParams.setMargins(0, -height, 0, 0);
				indicator.setLayoutParams(indParams);
				activity.viewFlow.setFlowIndicator(indicator);
				activity.splashLayout.addView(indicator);
			}
		}
		else if (!activity.launchedMain && !activity.forceUpdate && (activity.message == null || activity.message.length() <= 0))
		{
			// Opens only if main is not launched, no update is forced and message is empty; a
			// non-empty message holds an update address, so the update dialog takes precedence.
			activity.openMainActivity();
		}
	}

}
