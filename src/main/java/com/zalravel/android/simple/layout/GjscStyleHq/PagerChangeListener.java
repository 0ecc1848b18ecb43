/*
 * Tracks swipe direction for Gjviewpager. It reports each settled swipe and each page selection to
 * the pager's listener when one is set.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.support.v4.view.ViewPager;
import android.util.Log;

/**
 * 控制滑动事件
 * 
 */
public class PagerChangeListener implements ViewPager.OnPageChangeListener {

	final Gjviewpager pager;

	public PagerChangeListener(Gjviewpager gjviewpager) {
		pager = gjviewpager;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Only state 1 (dragging) turns on direction tracking, and idle or settling turn it off.
		if (state == 1) {
			this.pager.dragging = true;
		} else {
			this.pager.dragging = false;
		}
		// When the swipe settles (state 2), the direction is reported once and then cleared for
		// the next swipe.
		if (state == 2) {
			if (this.pager.listener != null) {
				this.pager.listener.onSwipeEnd(this.pager.movingNext, this.pager.movingPrev);
			}
			this.pager.movingNext = false;
			this.pager.movingPrev = false;
		}

	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
		if (this.pager.dragging) {
			// The direction comes from the change in pixel offset, so going from 120 to 80 marks
			// prev and going from 80 to 120 marks next.
			if (this.pager.lastOffset > arg2) {
				this.pager.movingPrev = true;
				this.pager.movingNext = false;
			} else if (this.pager.lastOffset < arg2) {
				this.pager.movingPrev = false;
				this.pager.movingNext = true;
			} else if (this.pager.lastOffset == arg2) {
				this.pager.movingNext = false;
				this.pager.movingPrev = false;
			}
		}
		Log.i("meityitianViewPager", "meityitianViewPager onPageScrolled  last :arg2  ," + this.pager.lastOffset + ":"+ arg2);

		// The offset is recorded on every callback, even when not dragging, so the next comparison
		// starts from the latest position.
		this.pager.lastOffset = arg2;
	}

	@Override
	public void onPageSelected(int arg0) {
		if (this.pager.listener != null)
			this.pager.listener.onPageSelected(arg0);
	}

}
