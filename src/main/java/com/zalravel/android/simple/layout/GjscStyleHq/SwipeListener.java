/*
 * Callbacks from PagerChangeListener: the selected page index, and a swipe's direction flags once
 * it starts settling.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

public interface SwipeListener {
	
	void onPageSelected(int position);
	
	void onSwipeEnd(boolean movingNext, boolean movingPrev);
}
