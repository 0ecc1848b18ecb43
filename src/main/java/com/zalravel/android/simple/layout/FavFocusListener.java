/*
 * When the favourites button loses focus, its background is reset to the tzt_titlesearch drawable,
 * which AppUtil looks up by name in the title bar's context. Gaining focus changes nothing.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

/**
 * Restores the favourites button's background when focus leaves.
 */
class FavFocusListener implements View.OnFocusChangeListener {
	final StockTitleBar owner;

	FavFocusListener(StockTitleBar stockTitleBar) {
		owner = stockTitleBar;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus)
			view.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_titlesearch"));
	}
}
