/*
 * Puts the normal search background back on a view when it loses focus. Gaining focus changes
 * nothing, so any pressed look set elsewhere stays until focus moves away.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

/**
 * Restores the order button's background when focus leaves.
 */
class OrderFocusListener implements View.OnFocusChangeListener {
	final StockTitleBar owner;

	OrderFocusListener(StockTitleBar stockTitleBar) {
		owner = stockTitleBar;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus)
			view.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_titlesearch"));
	}
}
