/*
 * Passes the pressed and normal back-button drawable names to PressedTouchListener, which switches
 * between them while the button is touched.
 */
package com.zalravel.android.simple.layout;

/**
 * Shows the back button pressed while it is touched.
 */
class BackTouchListener extends PressedTouchListener {
	BackTouchListener(StockTitleBar stockTitleBar) {
		super(stockTitleBar, "tzt_navbarbackbgdown", "tzt_navbarbackbg");
	}
}
