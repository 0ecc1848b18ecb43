package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.base.Bounds;

/**
 * The margin trading main page (1602): the menu panel of the credit account's functions.
 */
public class MarginMainView extends TradeMenuPanel {

	public MarginMainView(Activity activity, View parent, int pageId, Bounds bounds) {
		super(activity, parent, pageId, bounds);
	}
}
