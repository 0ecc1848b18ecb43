/*
 * Passes the title bar and pressed resource name to PressedTouchListener, with null as the third
 * argument.
 */
package com.zalravel.android.simple.layout;

/**
 * Shows the title's centre (stock name and price) pressed while it is touched.
 */
class CenterTouchListener extends PressedTouchListener {
	CenterTouchListener(StockTitleBar stockTitleBar) {
		super(stockTitleBar, "tzt_titlecenterdown", null);
	}
}
