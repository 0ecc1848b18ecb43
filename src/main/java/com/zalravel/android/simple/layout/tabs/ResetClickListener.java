package com.zalravel.android.simple.layout.tabs;

import android.view.View;

/**
 * Resets the expanded state and shows the clicked tab's content with no bounds.
 */
class ResetClickListener implements View.OnClickListener {
	final TabMenu page;

	ResetClickListener(TabMenu paramTabMenu) {
		this.page = paramTabMenu;
	}

	public void onClick(View paramView) {
		if (paramView != null) {
			this.page.expanded = false;
			this.page.showTab(paramView.getTag().toString(), null);
		}
	}
}
