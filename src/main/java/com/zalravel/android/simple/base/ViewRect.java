package com.zalravel.android.simple.base;

/**
 * The bounds a page is laid out in, under the name the info pages give them: a Bounds.
 */
public class ViewRect extends Bounds {
	public ViewRect(int left, int top, int right, int bottom) {
		super(left, top, right, bottom);
	}
}
