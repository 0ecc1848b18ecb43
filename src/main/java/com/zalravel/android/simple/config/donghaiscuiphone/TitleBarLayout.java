/*
 * Lays out StockTitleBar controls per page code, with an empty back label. Pages 12333, 12334,
 * 15031 and 15032 get a compact layout handled entirely here. Every other page gets fixed arrow
 * and back-button sizes, then the parent's layout.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.layout.StockTitleBar;

public class TitleBarLayout extends StockTitleBar {
	public TitleBarLayout(Activity activity, View parentView, int pageId, Bounds bounds) {
		super(activity, parentView, pageId, bounds);
		this.backLabel = "";
	}

	@Override
	protected void layoutForPage(int pageCode) {
		if (pageCode != 12333 && pageCode != 12334 && pageCode != 15031 && pageCode != 15032) {
			// default layout for other pages
			LinearLayout.LayoutParams navParams = new LinearLayout.LayoutParams(this.arrowWidth, this.appContext.dpToPx(40));
			this.rightArrowButton.setLayoutParams(navParams);
			this.leftArrowButton.setLayoutParams(navParams);
			// backButton and deliveredButton share this params object, navButtonWidth wide and
			// content high.
			LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(navButtonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			this.backButton.setLayoutParams(backParams);
			this.deliveredButton.setLayoutParams(backParams);
			super.layoutForPage(pageCode);
		} else {
			// This branch never calls super.layoutForPage, so anything the parent would set stays
			// as it was; only 15031 and 12333 relabel deliveredButton.
			if (pageCode == 15031 || pageCode == 12333) {
				this.deliveredButton.setText(" 已发");
			}
			this.backButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			this.deliveredButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// Arrows get half the normal width here, e.g. arrowWidth 80 becomes 40, still 40dp
			// tall.
			LinearLayout.LayoutParams navParams = new LinearLayout.LayoutParams(this.arrowWidth / 2, this.appContext.dpToPx(40));
			this.rightArrowButton.setLayoutParams(navParams);
			this.leftArrowButton.setLayoutParams(navParams);
			// The title image, logo, edit-stock image, search and open-account controls are
			// hidden, leaving the centre area and the back and delivered buttons visible.
			this.titleImage.setVisibility(View.GONE);
			this.logoImage.setVisibility(View.GONE);
			this.editStockImage.setVisibility(View.GONE);
			this.searchButton.setVisibility(View.GONE);
			this.openAccountButton.setVisibility(View.GONE);
			this.centerLayout.setVisibility(View.VISIBLE);
			this.backButton.setVisibility(View.VISIBLE);
			this.deliveredButton.setVisibility(View.VISIBLE);
		}
	}
}
