/*
 * Handles a click on the sort control of a `TabMenu` whose content is a query grid, either
 * directly or inside an `HkStockMenuLayout`. It stores the selected item's sort, title and action
 * as global params and then rebuilds the grid page. The arrow text records whether the drop-down
 * sub menu is open, and each click flips that state and resizes the new grid by the sub menu
 * height.
 */
package com.zalravel.android.simple.layout.tabs;

import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.QueryGridView;
import com.zalravel.android.simple.layout.hkstocktong.HkStockMenuLayout;

class SortClickListener implements View.OnClickListener {
	final TabMenu page;

	SortClickListener(TabMenu tabMenu) {
		this.page = tabMenu;
	}

	public void onClick(View v) {
		View grid = this.page.contentView;
		if ((this.page.contentView instanceof HkStockMenuLayout))
			grid = ((HkStockMenuLayout) this.page.contentView).contentView;
		if (((grid instanceof QueryGridView))
				&& (this.page.selectedItem != null)) {
			this.page.release();
			AppUtil.setParam("PARAM_SORT", this.page.selectedItem.sort);
			AppUtil.setParam("PARAM_TITLE", this.page.selectedItem.title);
			AppUtil.setParam("PARAM_HQMENUACTION", this.page.selectedItem.action);
			this.page.setInfoString(this.page.selectedItem.action,
					this.page.selectedItem.actionData);
			int i = AppUtil.parseInt(this.page.selectedItem.action);
			// Actions 20196 and those `AppState.isGridAction` accepts open page 1208, and all
			// others open 1505. For example, action "20196" gives 1208.
			int j = (i != 20196) && (!AppState.isGridAction(i)) ? 1505 : 1208;
			// The grid must also be a `FormBase`, since its `pageModel` bounds are the base for
			// the new size.
			Bounds pageBounds = ((FormBase) grid).pageModel;
			Bounds newBounds;
			// the arrow toggles the sub menu and the grid takes over the freed height
			if (this.page.arrowView.getText().equals("▲")) {
				this.page.arrowView.setText("▼");
				this.page.dropDown.setVisibility(View.GONE);
				this.page.dropDown.release();
				// Closing the sub menu gives its height to the grid. For example, 500 px plus a
				// sub menu of 80 px gives 580 px.
				newBounds = new Bounds(pageBounds.left, pageBounds.top,
						pageBounds.width(), pageBounds.height() + this.page.subMenuHeight);
			} else {
				this.page.arrowView.setText("▲");
				this.page.dropDown.setVisibility(View.VISIBLE);
				this.page.dropDown.refresh();
				// Opening the sub menu takes its height away, so 500 px becomes 420 px.
				newBounds = new Bounds(pageBounds.left, pageBounds.top,
						pageBounds.width(), pageBounds.height() - this.page.subMenuHeight);
			}
			// The outer content view, not the inner grid, is removed and replaced. The arrow is
			// removed too, so re-adding both keeps the arrow after the new page.
			this.page.contentHolder.removeView(this.page.contentView);
			this.page.contentHolder.removeView(this.page.arrowView);
			this.page.contentView = this.page.appContext
					.unwrapGroup(this.page.hostView).dispatcher.createPage(
							AppState.activity,
							this.page.appContext.unwrapGroup(this.page.hostView), j,
							newBounds, false, false);
			LinearLayout.LayoutParams holderParams = new LinearLayout.LayoutParams(
					newBounds.getWidth(), newBounds.getHeight());
			this.page.contentHolder.setLayoutParams(holderParams);
			this.page.contentHolder.addView(this.page.contentView);
			this.page.contentHolder.addView(this.page.arrowView);
		}
	}
}
