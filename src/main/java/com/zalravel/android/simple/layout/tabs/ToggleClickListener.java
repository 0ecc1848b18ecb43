/*
 * Toggles the `HqMenuView` toolbar from the arrow. The arrow shows ∧ while the toolbar is visible
 * and ∨ while it is hidden. A web view's height is changed by the toolbar's 2 × text size so the
 * page fills the freed space or makes room; other content is not resized.
 */
package com.zalravel.android.simple.layout.tabs;

import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.tool.web.TztWebView;

class ToggleClickListener implements View.OnClickListener {
	final HqMenuView menu;

	ToggleClickListener(HqMenuView menuView) {
		this.menu = menuView;
	}

	public void onClick(View v) {
		if ((v != null) && (this.menu.toolbar != null)) {
			if (this.menu.toolbar.getVisibility() == View.VISIBLE) {
				this.menu.toolbar.setVisibility(android.view.View.GONE);
				this.menu.arrowView.setText("∨");
				if ((this.menu.contentView instanceof TztWebView))
					this.menu.contentView.setLayoutParams(new LinearLayout.LayoutParams(this.menu
							.getPageWidth(),
							this.menu.contentView.getHeight() + 2 * this.menu.appContext
									.getTextSize()));
			} else {
				this.menu.toolbar.setVisibility(View.VISIBLE);
				this.menu.arrowView.setText("∧");
				if ((this.menu.contentView instanceof TztWebView))
					this.menu.contentView.setLayoutParams(new LinearLayout.LayoutParams(this.menu
							.getPageWidth(),
							this.menu.contentView.getHeight() - 2 * this.menu.appContext
									.getTextSize()));
			}
		}
	}
}
