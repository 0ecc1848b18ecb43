package com.zalravel.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

/**
 * Shows the title's centre (stock name and price) pressed while it is touched.
 */
class CenterTouchListener implements View.OnTouchListener {
	final StockTitleBar owner;

	CenterTouchListener(StockTitleBar stockTitleBar) {
		owner = stockTitleBar;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Down (0) and move (2) show the pressed background, up (1) the normal one.
		switch (event.getAction()) {
		case 0:
		case 2:
			view.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_titlecenterdown"));
			break;
		case 1:
			view.setBackgroundColor(0);
			break;
		default:
			break;
		}
		// False lets the click listener still receive the event.
		return false;
	}
}
