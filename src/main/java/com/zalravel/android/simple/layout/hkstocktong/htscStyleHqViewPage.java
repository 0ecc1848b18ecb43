/*
 * A ViewPager whose swiping can be turned off. With swipeEnabled false, both touch handlers return
 * false without reaching the pager, so a drag neither starts nor continues a page change.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

/**
 * Quote pager of the trade pages: a view pager that knows the page holding it and whether the
 * user may swipe between its pages.
 */
public class htscStyleHqViewPage extends ViewPager {
	final View ownerPage;
	boolean swipeEnabled;
	ViewPager viewPager;

	public htscStyleHqViewPage(Context context, View ownerPage, boolean swipeEnabled) {
		super(context);
		this.ownerPage = ownerPage;
		this.swipeEnabled = swipeEnabled;
	}

	/** The pager whose pages this pager shows (the pages pass it on to their own views). */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The && short-circuits, so with swiping off the pager never intercepts and child views
		// keep getting the touches.
		return swipeEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return swipeEnabled && super.onTouchEvent(event);
	}
}
