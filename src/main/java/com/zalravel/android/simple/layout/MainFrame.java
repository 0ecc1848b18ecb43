/*
 * Page that puts a trend chart over a zero-height bottom bar. It publishes itself and its chart
 * through static fields so other pages can reach the current frame. Loads go to the chart, and
 * repaints redraw both the chart and the frame.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.ui.TrendChartView;

/**
 * The main frame page (1600): the chart of the current stock over the frame's content area. The
 * frame on screen is kept in instance, and the page it shows in pageView, so that the quote and
 * chart pages can refresh it after a new stock is chosen.
 */
public class MainFrame extends FormPageLayout {
	public static MainFrame instance;
	public static PageView pageView;
	/** The content area below the chart. */
	public View contentView;
	public TrendChartView chartView;
	/** The bar under the content area; its height is what the chart pages leave free below. */
	public View extraHeight;

	public MainFrame(Activity activity, View view, int pageType, Bounds bounds) {
		super(activity, view, bounds, pageType, false);
		// The page type doubles as the form code, so the frame reports the same number it was
		// built with.
		formInfo.code = pageType;
		setOrientation(LinearLayout.VERTICAL);
		// The chart is built at the full width and height of the frame's bounds, starting at the
		// origin.
		chartView = new TrendChartView(activity, view, pageType, new Bounds(0, 0, bounds.getWidth(), bounds.getHeight()));
		contentView = chartView;
		extraHeight = new View(activity);
		// Height 0 with weight 1 lets the chart take all the vertical space that the bar below
		// does not use.
		addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		// The bar has height 0 and no weight, so it takes no space until its layout params are
		// changed.
		addView(extraHeight, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Each new frame replaces the static references, so they always point to the frame built
		// last.
		instance = this;
		pageView = chartView;
	}

	/** The page that opens the frame's pages. */
	public FormPageLayout getPageController(View view) {
		// The view argument is ignored, and the frame always acts as the controller for its own
		// pages.
		return this;
	}

	/** Redraws the frame and its chart after an answer. */
	public void repaint(LinkRequest request) {
		if (chartView != null)
			chartView.invalidate();
		invalidate();
	}

	/** The frame's load (the page stack's loadPage, a timed refresh) loads its chart. */
	@Override
	public void requestData(boolean flag) {
		// The flag is passed to the chart unchanged; with no chart the load does nothing.
		if (chartView != null)
			chartView.refresh(flag);
	}

	/** After a chart's reset (ChartPageBase.resetChart): the frame drawn anew; a refresh of its chart would reset it again, without end. */
	public void refreshQuote() {
		// repaint never reads its request, so passing null is enough here.
		repaint(null);
	}
}
