/*
 * Shows the technical chart as a page. The constructor passes the activity, host view, page type
 * and bounds unchanged to TechChartView, which holds all of the chart's behaviour.
 */
package com.zalravel.android.simple.chart;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.ui.TechChartView;

/**
 * The chart page the page stack opens for a configured page when the configuration builds no
 * view of its own: the technical (K-line) chart with its indicators.
 */
public class ChartPageA extends TechChartView {

	public ChartPageA(Activity activity, View hostView, int pageType, Bounds bounds) {
		super(activity, hostView, pageType, bounds);
	}
}
