/*
 * Click handler for a TabMenu's items; the clicked view's tag text names the tab, and a null view
 * is ignored.
 */
package com.zalravel.android.simple.layout.tabs;

import android.view.View;

/**
 * Resets the expanded state and shows the clicked tab's content with no bounds.
 */
class TabMenuItemClickListener implements View.OnClickListener {
	final TabMenu page;

	TabMenuItemClickListener(TabMenu tabMenu) {
		this.page = tabMenu;
	}

	public void onClick(View v) {
		if (v != null) {
			this.page.expanded = false;
			this.page.showTab(v.getTag().toString(), null);
		}
	}
}
