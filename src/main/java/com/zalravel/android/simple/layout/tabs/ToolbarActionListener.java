package com.zalravel.android.simple.layout.tabs;

import android.view.View;

/**
 * Opens a page for the toolbar button that was clicked, chosen by the view's tag. "left" and
 * "center" both open 1518, "right" opens 1107, and any other tag does nothing.
 */
class ToolbarActionListener implements View.OnClickListener {
	final HqMenuView menu;

	ToolbarActionListener(HqMenuView menuView) {
		this.menu = menuView;
	}

	public void onClick(View v) {
		if (v != null) {
			String str = v.getTag().toString();
			if (str.equals("left"))
				this.menu.openPage(1518, true);
			else if (str.equals("center"))
				this.menu.openPage(1518, true);
			else if (str.equals("right"))
				this.menu.openPage(1107, true);
		}
	}
}
