package com.zalravel.android.simple.layout.tabs;

import android.view.View;

/**
 * Resets the expanded state and shows the clicked tab's content with no bounds.
 */
class TabMenuItemClickListener implements View.OnClickListener {
	final TabMenu page;

	TabMenuItemClickListener(TabMenu paramTabMenu) {
		this.page = paramTabMenu;
	}

	public void onClick(View paramView) {
		if (paramView != null) {
			this.page.expanded = false;
			this.page.showTab(paramView.getTag().toString(), null);
		}
	}
}
