/*
 * Tells an attached indicator how many real pages there are and which one is shown. The pager
 * listens to its own page changes, and each selected position is reduced modulo the real page
 * count. This lets a looping ViewFlowPageAdapter's endless positions map back onto its keys.
 */
package com.zalravel.tzt.android.widget.viewflow;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The splash screen's pager of ad pages; its indicator follows the page shown.
 */
public class ViewFlow extends ViewPager implements ViewPager.OnPageChangeListener {
	private ViewFlowIndicator indicator;

	public ViewFlow(Context context) {
		super(context);
		setOnPageChangeListener(this);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(this);
	}

	public void setAdapter(PagerAdapter adapter, int position) {
		setAdapter(adapter);
		setCurrentItem(position);
	}

	public void setFlowIndicator(ViewFlowIndicator indicator) {
		this.indicator = indicator;
		int count = pageCount();
		// Zero pages gives index 0. For example, a looping adapter with 3 keys at item 7 hands the
		// indicator (3, 1).
		indicator.setPages(count, count == 0 ? 0 : getCurrentItem() % count);
	}

	public void onPageSelected(int position) {
		if (indicator != null)
			indicator.setPages(pageCount(), position % pageCount());
	}

	// The real pages: a looping adapter repeats its keys without end.
	private int pageCount() {
		PagerAdapter adapter = getAdapter();
		return adapter instanceof ViewFlowPageAdapter ? ((ViewFlowPageAdapter) adapter).keys.length
				: adapter == null ? 0 : adapter.getCount();
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
