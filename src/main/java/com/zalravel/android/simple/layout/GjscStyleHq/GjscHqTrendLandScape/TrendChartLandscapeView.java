package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;

/**
 * The landscape trend chart of one stock: the landscape form with its header and the stock it
 * shows. TrendLandScapeContainer creates it (or its painter variant) for the trend tab.
 */
public class TrendChartLandscapeView extends TrendLandscapeForm {
	public TrendLandScapeHeader header;
	public MatchKey matchKey;

	public TrendChartLandscapeView(Activity activity, View parentView, int pageType, Bounds bounds,
			TrendLandscapeView trendView, TrendLandScapeHeader header, MatchKey matchKey) {
		super(activity, parentView, pageType, bounds, trendView);
		this.header = header;
		this.matchKey = matchKey;
	}
}
