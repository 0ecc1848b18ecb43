/*
 * A ChartPageBase subclass whose three constructors pass straight to the matching super
 * constructors. Its other methods rename ChartPageBase calls for the pages that embed the chart.
 * setRefreshing starts or cancels the chart's timer, using the app's quote refresh interval.
 */
package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.layout.HistoryTrendPanel;

/**
 * The trend (time-sharing) chart page as the pages that embed it name it: ChartPageBase draws
 * it; this class is what the quote pages and the page stack create and test for.
 */
public class TrendChartView extends ChartPageBase {

	public TrendChartView(Activity context, View hostView, int pageCode, Bounds pageModel) {
		super(context, hostView, pageCode, pageModel);
	}

	public TrendChartView(Activity context, View hostView, int pageCode, Bounds pageModel,
			FormPageLayout main) {
		super(context, hostView, pageCode, pageModel, main);
	}

	public TrendChartView(Activity context, View hostView, int pageCode, Bounds pageModel,
			HistoryTrendPanel dateNavigator) {
		super(context, hostView, pageCode, pageModel, dateNavigator);
	}

	// The names the pages that embed this chart use, handed on.

	public void layoutChart(Bounds bounds, String name) {
		onBind(bounds, name);
	}

	/** Pauses (false) or resumes (true) the timed refresh of the chart. */
	public void setRefreshing(boolean on) {
		if (on) {
			// This chart is the timer's target, and appContext.hqRefreshTime is its interval.
			startRefreshTimer(this, appContext.hqRefreshTime);
		} else {
			cancelRefreshTimer();
		}
	}

	public void onShowChanged(boolean flag) {
		onRefreshRequested(flag);
	}

	public void onShow(boolean isLocal) {
		// onShow and onActivated both reach onEnabled, so either call with the same flag has the
		// same effect.
		onEnabled(isLocal);
	}

	public void onActivated(boolean isLocal) {
		onEnabled(isLocal);
	}

	/**
	 * Same effect as setRefreshing(false).
	 */
	public void cancelTimer() {
		cancelRefreshTimer();
	}

	/** True while the cross cursor is held on the chart, so a drag moves it, not the pager. */
	public boolean isCursorShown() {
		// Reads ChartPageBase's cursorFixed directly, so the result reflects the moment of the
		// call.
		return cursorFixed;
	}
}
