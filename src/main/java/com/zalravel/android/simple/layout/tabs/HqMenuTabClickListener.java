package com.zalravel.android.simple.layout.tabs;

import android.view.View;
import android.widget.TextView;

/**
 * Highlights the clicked tab, resets the others, then opens the clicked tab's content.
 */
class HqMenuTabClickListener implements View.OnClickListener {
	final HqMenuView menu;

	HqMenuTabClickListener(HqMenuView paramHqMenuView) {
		this.menu = paramHqMenuView;
	}

	public void onClick(View paramView) {
		if (paramView != null) {
			for (int i = 0;; i++) {
				// The content is opened only after all tabs are restyled, using the clicked view's
				// tag.
				if (i >= this.menu.tabRow.getChildCount()) {
					this.menu.openTab(0, paramView.getTag().toString());
					return;
				}
				if (!(this.menu.tabRow.getChildAt(i) instanceof TextView))
					continue;
				TextView localTextView = (TextView) this.menu.tabRow.getChildAt(i);
				// Dividers are image views and are skipped; only the clicked text view gets the
				// selected style.
				if ((localTextView == null) || (localTextView == (TextView) paramView)) {
					if ((localTextView == null) || (localTextView != (TextView) paramView))
						continue;
					localTextView.setTextColor(this.menu.selectedTextColor);
					localTextView.getPaint().setFlags(8);
					localTextView.setBackgroundColor(this.menu.selectedBackgroundColor);
					continue;
				}
				localTextView.setTextColor(this.menu.textColor);
				localTextView.getPaint().setFlags(257);
				localTextView.setBackgroundColor(this.menu.backgroundColor);
			}
		}
	}
}
