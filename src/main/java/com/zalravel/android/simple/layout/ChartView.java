package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.ui.TrendChartView;

/**
 * The stock chart page (pages 1020, 1024, 1025, 1249, 1284, 1538, 1539 and the chart of
 * MainFrame): the trend chart that ChartPageBase draws and refreshes.
 */
public class ChartView extends TrendChartView {

	public ChartView(Activity activity, View hostView, int pageCode, Bounds bounds) {
		super(activity, hostView, pageCode, bounds);
	}

	/** The flag the page stack passes for the detail pages leaves the chart as it is. */
	public ChartView(Activity activity, View hostView, int pageCode, Bounds bounds, boolean flag) {
		this(activity, hostView, pageCode, bounds);
	}

	/** True while the cross cursor is held on the chart, so a drag moves it, not the pager. */
	public boolean isCursorShown() {
		return cursorFixed;
	}
}
