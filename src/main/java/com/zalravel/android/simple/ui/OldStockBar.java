/*
 * A horizontal LinearLayout that rebuilds its children from the rows given to setItems, one
 * centered, equally weighted label per row. The host and form id are only kept in public fields
 * for others to read.
 */
package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Bounds;

/**
 * The older stock bar above a menu page: one line of stock entries taken from the system
 * settings table (first column of each row is shown).
 */
public class OldStockBar extends LinearLayout {

	public final ViewGroupBase host;
	public final int formId;
	public String[][] items;

	public OldStockBar(Activity activity, ViewGroupBase host, int formId, Bounds bounds) {
		super(activity);
		this.host = host;
		this.formId = formId;
		setOrientation(HORIZONTAL);
		if (bounds != null) {
			// Sized from the bounds only when they are given; otherwise the layout parameters are
			// left to the parent.
			setLayoutParams(new LinearLayout.LayoutParams(bounds.width(), bounds.height()));
		}
	}

	public void setItems(String[][] items) {
		this.items = items;
		// The old labels go first, so a second call replaces the bar's contents rather than adding
		// to them, and null leaves the bar empty.
		removeAllViews();
		if (items == null) {
			return;
		}
		for (String[] item : items) {
			if (item == null || item.length == 0) {
				// Null or empty rows are skipped, so they take no slot in the bar.
				continue;
			}
			TextView text = new TextView(getContext());
			text.setText(item[0]);
			text.setGravity(Gravity.CENTER);
			// Width 0 with weight 1 splits the bar equally: four rows get a quarter each.
			addView(text, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}
}
