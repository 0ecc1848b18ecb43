package com.zalravel.android.simple.base;

/**
 * The bounds a page is laid out in, under the name WebPage and FormPageLayout.onPageEvent give
 * them: a Bounds.
 */
public class PageCallback extends Bounds {
	public PageCallback(int left, int top, int right, int bottom) {
		super(left, top, right, bottom);
	}
}
