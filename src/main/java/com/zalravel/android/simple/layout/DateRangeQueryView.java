/*
 * Puts a date bar on top of the query menu panel that the superclass builds and takes the bar's
 * height from the query frame, so the two fill the frame's old space.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.Bounds;

/**
 * The trade query page (2116) outside the query menu mode: the page stack opens it for a query
 * that needs a date range (AppState.isLoginRequired) and saves that query's code first. It is the
 * menu panel over that query (not over 2116 itself, which would open this page again), with the
 * date bar (DatePickerBar) on top, whose dates go to the query (updateDateRange).
 */
public class DateRangeQueryView extends TradeMenuPanel {

	public DateRangeQueryView(Activity activity, View parent, int pageId, Bounds bounds) {
		// The pageId argument is not passed on; the superclass gets whatever
		// consumeSavedOrientation(2121) returns.
		super(activity, parent, AppState.consumeSavedOrientation(2121), bounds);
	}

	@Override
	public void buildViews() {
		super.buildViews();
		// The row is two units of AppState.getY() plus padding on each side; for example, getY()
		// 20 and padding 5 give a 50-pixel row.
		int rowHeight = AppState.getY() * 2 + padding * 2;
		DatePickerBar dateBar = new DatePickerBar(getContext(), new Bounds(0, 0, getPageWidth(), rowHeight), this,
				"一周,0|一月,1|自定义,2|");
		dateBar.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), rowHeight));
		addView(dateBar, 0);
		// the query's frame gives the bar its height, so the button row stays in the page
		View frame = getChildAt(1);
		frame.getLayoutParams().height -= rowHeight;
	}
}
