/*
 * Binds PressedTouchListener to the tzt_titlesearchdown and tzt_titlesearch drawables, so the view
 * swaps between them as it is touched.
 */
package com.zalravel.android.simple.layout;

/**
 * Shows the order button of the Hong Kong stock title pressed while it is touched.
 */
class OrderTouchListener extends PressedTouchListener {
	OrderTouchListener(StockTitleBar stockTitleBar) {
		super(stockTitleBar, "tzt_titlesearchdown", "tzt_titlesearch");
	}
}
