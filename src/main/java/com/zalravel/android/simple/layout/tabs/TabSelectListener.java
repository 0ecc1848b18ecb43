package com.zalravel.android.simple.layout.tabs;

import android.view.View;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;

/**
 * Highlights the clicked tab of the tab row, resets every other text tab and opens the clicked
 * tab's content.
 */
class TabSelectListener implements View.OnClickListener {
	private final Bounds bounds;
	final TabMenu page;

	TabSelectListener(TabMenu paramTabMenu, Bounds paramBounds) {
		this.page = paramTabMenu;
		this.bounds = paramBounds;
	}

	public void onClick(View paramView) {
		if (paramView != null)
			for (int i = 0;; i++) {
				if (i >= this.page.tabRow.getChildCount())
					return;
				if (!(this.page.tabRow.getChildAt(i) instanceof TextView))
					continue;
				TextView localTextView = (TextView) this.page.tabRow
						.getChildAt(i);
				// The paired checks pick out the clicked tab; every other tab falls through to the
				// unselected style below.
				if ((localTextView == null) || (localTextView == paramView)) {
					if ((localTextView == null) || (localTextView != paramView))
						continue;
					localTextView.setTextColor(this.page.selectedTextColor);
					// Paint flag 8 underlines the selected tab; 257 adds anti-aliasing and drops
					// the underline.
					localTextView.getPaint().setFlags(8);
					localTextView.setBackgroundResource(AppUtil.getDrawableId(this.page
							.getContext(), "tztreporttablechildbgsel"));
					this.page.expanded = true;
					// The tab's tag is passed as the content key, so every text tab needs a
					// non-null tag.
					this.page.showTab(localTextView.getTag().toString(),
							this.bounds);
					continue;
				}
				localTextView.setTextColor(this.page.textColor);
				localTextView.getPaint().setFlags(257);
				localTextView.setBackgroundResource(AppUtil.getDrawableId(this.page
						.getContext(), "tztreporttablechildbg"));
			}
	}
}
