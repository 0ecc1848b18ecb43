package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.base.Bounds;

/**
 * The trade query page (2116) outside the query menu mode: the menu panel with its date bar
 * (DatePickerBar) over the query's answer.
 */
public class DateRangeQueryView extends TradeMenuPanel {

	public DateRangeQueryView(Activity activity, View parent, int pageId, Bounds bounds) {
		super(activity, parent, pageId, bounds);
	}
}
