/*
 * Keeps the `HqMenuView` toolbar in step with the expand and collapse events of an embedded grid
 * page. It is registered only on `QueryGridView` content, so `contentView` is that grid whenever
 * these callbacks run. `onStart` does nothing.
 */
package com.zalravel.android.simple.layout.tabs;

import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.ui.ExpandListener;

class ToolbarStateListener implements ExpandListener {
	final HqMenuView menu;

	ToolbarStateListener(HqMenuView menuView) {
		this.menu = menuView;
	}

	@Override
	public void onCollapse() {
		if (this.menu.toolbar != null) {
			// Hiding the toolbar frees 2 × text size, which is added to the grid height; a 600 px
			// grid with 20 px text becomes 640 px.
			this.menu.toolbar.setVisibility(View.GONE);
			this.menu.contentView.setLayoutParams(new LinearLayout.LayoutParams(this.menu.getPageWidth(),
					2 * this.menu.appContext.getTextSize() + this.menu.contentView.getHeight()));
		}
	}

	@Override
	public void onExpand() {
		if (this.menu.toolbar != null) {
			this.menu.toolbar.setVisibility(View.VISIBLE);
			// Resizes only once per set flag: the flag is cleared, and one text size is added to
			// the grid height.
			if (this.menu.pendingResize) {
				this.menu.pendingResize = false;
				this.menu.contentView
						.setLayoutParams(new LinearLayout.LayoutParams(
								this.menu.getPageWidth(),
								this.menu.appContext.getTextSize() + this.menu.contentView
										.getHeight()));
			}
		}
	}

	@Override
	public void onStart() {
	}
}
