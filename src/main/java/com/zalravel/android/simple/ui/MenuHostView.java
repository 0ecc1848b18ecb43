/*
 * One method with no result that closes the pop-up menu.
 */
package com.zalravel.android.simple.ui;

/**
 * A host view that shows a pop-up menu over its pages and can hide it again.
 */
public interface MenuHostView {

	void hideMenu();
}
