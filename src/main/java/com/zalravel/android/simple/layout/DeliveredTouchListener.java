/*
 * Gives PressedTouchListener the title bar and two background drawable names; all of the touch
 * handling lives there.
 */
package com.zalravel.android.simple.layout;

/**
 * Shows the delivered-messages button pressed while it is touched.
 */
class DeliveredTouchListener extends PressedTouchListener {
	DeliveredTouchListener(StockTitleBar stockTitleBar) {
		super(stockTitleBar, "tzt_daifayifabgdown", "tzt_daifayifabg");
	}
}
