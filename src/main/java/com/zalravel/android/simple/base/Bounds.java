/*
 * Holds a mutable rectangle with public edges plus an origin shift and a title height, which only
 * the copy constructor carries over. Width and height are plain differences, so a rectangle whose
 * right edge lies left of its left edge has a negative width. isEmpty and contains treat such a
 * rectangle as holding no points.
 */
package com.zalravel.android.simple.base;

import android.graphics.Rect;

/**
 * A rectangle in the form's pixel space: left, top, right and bottom edges, the right and bottom
 * ones exclusive. Forms, views and painters lay themselves out in one.
 */
public class Bounds {
	public int left;
	public int top;
	public int right;
	public int bottom;
	/** Shift of the drawing origin from left/top, and the height of a page's title area. */
	public int offsetX;
	public int offsetY;
	public int titleHeight;

	public Bounds() {
	}

	public Bounds(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * A null source leaves every field 0, so the new rectangle is empty.
	 */
	public Bounds(Bounds b) {
		if (b != null) {
			set(b.left, b.top, b.right, b.bottom);
			offsetX = b.offsetX;
			offsetY = b.offsetY;
			titleHeight = b.titleHeight;
		}
	}

	public Bounds(Rect r) {
		// From a Rect only the four edges come over; the offsets and title height stay 0.
		if (r != null)
			set(r.left, r.top, r.right, r.bottom);
	}

	public void set(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Unlike the copy constructor, this copies only the edges and leaves offsetX, offsetY and
	 * titleHeight as they were.
	 */
	public void set(Bounds b) {
		set(b.left, b.top, b.right, b.bottom);
	}

	public int width() {
		return right - left;
	}

	public int height() {
		return bottom - top;
	}

	public int getWidth() {
		return width();
	}

	public int getHeight() {
		return height();
	}

	/** The height of a bar laid out in this rectangle (the title bar of a view group). */
	public int getBarHeight() {
		return height();
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getRight() {
		return right;
	}

	public int getBottom() {
		return bottom;
	}

	public boolean contains(int x, int y) {
		// For example, Bounds(0,0,10,5) contains (9,4) but not (10,4), because the right and
		// bottom edges are exclusive.
		return left < right && top < bottom && x >= left && x < right && y >= top && y < bottom;
	}

	public boolean isEmpty() {
		// A zero-width rectangle such as (5,0,5,10) counts as empty.
		return left >= right || top >= bottom;
	}

	public Rect toRect() {
		return new Rect(left, top, right, bottom);
	}

	public String toString() {
		return "Bounds(" + left + ", " + top + ", " + right + ", " + bottom + ")";
	}
}
