/*
 * Three abstract callbacks, each with a default alias. An implementer writes onExpand, onCollapse
 * and onStart, and the grid's calls to onReachTop, onDragUp and onReachBottom reach them
 * unchanged.
 */
package com.zalravel.android.simple.ui;

/**
 * Told by a scrolling grid when its content is pulled down at the top (expand: show the bar
 * above it), dragged up (collapse: hide it) or paged past its end.
 */
public interface ExpandListener {

	void onCollapse();

	void onExpand();

	void onStart();

	/** The grid's name for onExpand: pulled down while at the top. */
	default void onReachTop() {
		onExpand();
	}

	/** The grid's name for onCollapse: dragged up. */
	default void onDragUp() {
		onCollapse();
	}

	/** The grid's name for onStart: paged past the last page. */
	default void onReachBottom() {
		onStart();
	}
}
