package com.zalravel.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

/**
 * Shows the back button pressed while it is touched.
 */
class BackTouchListener implements View.OnTouchListener {
	final StockTitleBar owner;

	BackTouchListener(StockTitleBar stockTitleBar) {
		owner = stockTitleBar;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Down (0) and move (2) show the pressed background, up (1) the normal one.
		switch (event.getAction()) {
		case 0:
		case 2:
			view.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_navbarbackbgdown"));
			break;
		case 1:
			view.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_navbarbackbg"));
			break;
		default:
			break;
		}
		// False lets the click listener still receive the event.
		return false;
	}
}
