package com.zalravel.android.simple.layout.GjscStyleHq;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

import com.zalravel.android.simple.base.PageView;

public class TrendPageChangeListener implements
		ViewPager.OnPageChangeListener {
	final MarginTradePanel owner;

	public TrendPageChangeListener(MarginTradePanel panel) {
		owner = panel;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Selected trend pages always re-request their data.
	 */
	public void onPageSelected(int position) {
		owner.trendPageIndex = position;
		PageView page = (PageView) owner.trendPages
				.get(owner.trendPageIndex);
		page.requestData(true);
		owner.postRefreshMessage();
		if (owner.sortIndicator != null) {
			// Slides the indicator to slot trendPageIndex of buttonData.length equal slots. For
			// example, width 600 with 3 tabs puts page 2 at x 400. Start and end are the same, so
			// it jumps there.
			TranslateAnimation slide = new TranslateAnimation(
					owner.bottomPanelBounds.width() * owner.trendPageIndex/ owner.buttonData.length,
					owner.bottomPanelBounds.width() * owner.trendPageIndex/ owner.buttonData.length, 0.0F, 0.0F);
			// Keeps the indicator at its new offset after the animation ends.
			slide.setFillAfter(true);
			slide.setDuration(100L);
			owner.sortIndicator.startAnimation(slide);
		}
	}
}
