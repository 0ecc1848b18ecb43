/*
 * Adds no behaviour of its own: the constructor passes the activity, parent view, page id and
 * bounds unchanged to DateRangeQueryView.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.base.Bounds;

/**
 * The trade query page (2116) shown in a popup: the same panel as DateRangeQueryView.
 */
public class PopupFormLayout extends DateRangeQueryView {

	public PopupFormLayout(Activity activity, View parent, int pageId, Bounds bounds) {
		super(activity, parent, pageId, bounds);
	}
}
