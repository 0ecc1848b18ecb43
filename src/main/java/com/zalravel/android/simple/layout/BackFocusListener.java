/*
 * Works on the title bar's back button together with BackTouchListener. When focus is lost, the
 * normal tzt_navbarbackbg drawable is looked up by name through the owner's context and set again.
 * Gaining focus changes nothing.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

/**
 * Restores the back button's background when focus leaves (a press cancelled without an up).
 */
class BackFocusListener implements View.OnFocusChangeListener {
	final StockTitleBar owner;

	BackFocusListener(StockTitleBar stockTitleBar) {
		owner = stockTitleBar;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus)
			view.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_navbarbackbg"));
	}
}
