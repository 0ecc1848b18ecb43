package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;

/**
 * The landscape K-line (tech) chart of one stock, drawn on the landscape form with its header.
 * TrendLandscapeView creates it for every period but real time, which uses TrendLandscapeView2.
 */
public class TechChartView extends TrendLandscapeForm {
	public TrendLandScapeHeader header;
	public MatchKey matchKey;

	public TechChartView(Activity activity, View parentView, int pageType, Bounds bounds,
			TrendLandscapeView trendView, TrendLandScapeHeader header, MatchKey matchKey) {
		super(activity, parentView, pageType, bounds, trendView);
		this.header = header;
		this.matchKey = matchKey;
	}
}
