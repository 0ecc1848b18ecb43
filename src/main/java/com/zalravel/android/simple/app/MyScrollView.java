/*
 * Hosts one page view in a ScrollView. It adds the page as its only child, records the vertical
 * scroll position on every scroll change, and passes key events straight to the page so the page
 * keeps its own key handling.
 */
package com.zalravel.android.simple.app;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Wraps a page that is taller than the content area so it scrolls; parentGroup is the view group
 * that shows it and contentView the page itself.
 */
public class MyScrollView extends ScrollView {

	public View contentView;

	public ViewGroupBase parentGroup;

	/** How far the page is scrolled down, in pixels. */
	public float scrollOffset;

	public MyScrollView(Context context, ViewGroupBase parentGroup, View contentView) {
		super(context);
		this.parentGroup = parentGroup;
		this.contentView = contentView;
		if (contentView != null) {
			addView(contentView);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// t is the new top scroll position, so scrollOffset is 0 at the top and grows as the page
		// moves up, e.g. 240 after scrolling 240 px down.
		scrollOffset = t;
	}

	// The view group hands the keys to its current view (ViewGroupBase.onKeyDown/onKeyUp): the page's own.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Without a page, keys fall back to the ScrollView's own handling.
		return contentView != null ? contentView.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return contentView != null ? contentView.onKeyUp(keyCode, event) : super.onKeyUp(keyCode, event);
	}
}
