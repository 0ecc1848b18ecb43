/*
 * A centered, single-line TextView. setTitle passes an empty string in place of null; setText
 * behaves as in TextView.
 */
package com.zalravel.android.simple.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The title line above a page: forms set their title through setTitle or setText.
 */
public class HeaderView extends TextView {

	public HeaderView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
	}

	public void setTitle(String title) {
		setText(title == null ? "" : title);
	}
}
