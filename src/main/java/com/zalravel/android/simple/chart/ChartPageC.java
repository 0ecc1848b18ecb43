/*
 * Shows the trend chart as a page. The constructor passes the activity, host view, page type and
 * bounds straight to TrendChartView and adds nothing of its own.
 */
package com.zalravel.android.simple.chart;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.ui.TrendChartView;

/**
 * The chart page the page stack opens for the timed quote pages (1587, 1588): the trend chart.
 */
public class ChartPageC extends TrendChartView {

	public ChartPageC(Activity activity, View hostView, int pageType, Bounds bounds) {
		super(activity, hostView, pageType, bounds);
	}
}
