/*
 * Gives PressedTouchListener the title bar and the favourites button's two background drawable
 * names.
 */
package com.zalravel.android.simple.layout;

/**
 * Shows the favourites button pressed while it is touched.
 */
class FavTouchListener extends PressedTouchListener {
	FavTouchListener(StockTitleBar stockTitleBar) {
		super(stockTitleBar, "tzt_titlesearchdown", "tzt_titlesearch");
	}
}
