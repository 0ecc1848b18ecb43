package com.zalravel.android.simple.layout.tabs;

import android.view.View;

/**
 * Opens the page bound to the tag of the toolbar button that was clicked.
 */
class ToolbarActionListener implements View.OnClickListener {
	final HqMenuView menu;

	ToolbarActionListener(HqMenuView paramHqMenuView) {
		this.menu = paramHqMenuView;
	}

	public void onClick(View paramView) {
		if (paramView != null) {
			String str = paramView.getTag().toString();
			// Both "left" and "center" open page 1518; "right" opens page 1107.
			if (str.equals("left"))
				this.menu.openPage(1518, true);
			else if (str.equals("center"))
				this.menu.openPage(1518, true);
			else if (str.equals("right"))
				this.menu.openPage(1107, true);
		}
	}
}
