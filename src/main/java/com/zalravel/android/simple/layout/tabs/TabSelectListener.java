/*
 * Selects a tab in a `TabMenu` row when one is clicked. Every TextView child is restyled: the
 * clicked tab gets the selected colour, underline and background, and the rest get the normal
 * ones. The page is then marked expanded and shown for the clicked tab's tag, within the bounds
 * fixed when this listener was created.
 */
package com.zalravel.android.simple.layout.tabs;

import android.view.View;
import android.widget.TextView;
import android.graphics.Paint;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;

class TabSelectListener implements View.OnClickListener {
	private final Bounds bounds;
	final TabMenu page;

	TabSelectListener(TabMenu tabMenu, Bounds bounds) {
		this.page = tabMenu;
		this.bounds = bounds;
	}

	public void onClick(View v) {
		if (v != null)
			for (int i = 0;; i++) {
				if (i >= this.page.tabRow.getChildCount())
					return;
				if (!(this.page.tabRow.getChildAt(i) instanceof TextView))
					continue;
				TextView tab = (TextView) this.page.tabRow
						.getChildAt(i);
				if ((tab == null) || (tab == v)) {
					if ((tab == null) || (tab != v))
						continue;
					tab.setTextColor(this.page.selectedTextColor);
					// The underline flag marks the selected tab; 257 adds anti-aliasing and drops
					// the underline.
					tab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					tab.setBackgroundResource(AppUtil.getDrawableId(this.page
							.getContext(), "tztreporttablechildbgsel"));
					this.page.expanded = true;
					// The tag must be set, because its string is the key `showTab` opens.
					this.page.showTab(tab.getTag().toString(),
							this.bounds);
					continue;
				}
				tab.setTextColor(this.page.textColor);
				tab.getPaint().setFlags(257);
				tab.setBackgroundResource(AppUtil.getDrawableId(this.page
						.getContext(), "tztreporttablechildbg"));
			}
	}
}
