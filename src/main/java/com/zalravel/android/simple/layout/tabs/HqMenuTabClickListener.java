/*
 * Click handler shared by the text tabs of an HqMenuView's tabRow. Each click restyles every child
 * of the row, so no earlier selection needs remembering. It then opens the tab named by the
 * clicked view's tag.
 */
package com.zalravel.android.simple.layout.tabs;

import android.view.View;
import android.widget.TextView;
import android.graphics.Paint;

/**
 * Highlights the clicked tab, resets the others, then opens the clicked tab's content.
 */
class HqMenuTabClickListener implements View.OnClickListener {
	final HqMenuView menu;

	HqMenuTabClickListener(HqMenuView menu) {
		this.menu = menu;
	}

	public void onClick(View v) {
		if (v != null) {
			// The loop has no condition; its only exit is the return once i passes the last child.
			for (int i = 0;; i++) {
				// The content is opened only after all tabs are restyled, using the clicked view's
				// tag.
				if (i >= this.menu.tabRow.getChildCount()) {
					this.menu.openTab(0, v.getTag().toString());
					return;
				}
				if (!(this.menu.tabRow.getChildAt(i) instanceof TextView))
					continue;
				TextView tab = (TextView) this.menu.tabRow.getChildAt(i);
				// Dividers are image views and are skipped; only the clicked text view gets the
				// selected style.
				if ((tab == null) || (tab == (TextView) v)) {
					if ((tab == null) || (tab != (TextView) v))
						continue;
					tab.setTextColor(this.menu.selectedTextColor);
					// setFlags replaces the whole flag set with this one flag rather than adding
					// to it.
					tab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					tab.setBackgroundColor(this.menu.selectedBackgroundColor);
					continue;
				}
				tab.setTextColor(this.menu.textColor);
				tab.getPaint().setFlags(257);
				tab.setBackgroundColor(this.menu.backgroundColor);
			}
		}
	}
}
