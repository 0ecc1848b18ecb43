/*
 * ViewPager that installs PagerChangeListener at construction. That listener updates the drag and
 * direction flags and the last offset held here, and reports to the optional SwipeListener.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class Gjviewpager extends ViewPager {
	boolean movingNext = false;
	boolean movingPrev = false;
	boolean dragging = false;
	/**
	 * Starts at -1 so that it differs from any real pixel offset on the first scroll callback.
	 */
	int lastOffset = -1;

	SwipeListener listener = null;
	public Gjviewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		this.setOnPageChangeListener(new PagerChangeListener(this));
	}

}
