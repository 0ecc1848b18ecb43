/*
 * Handles a tap on a top-bar tab of TabMenu. It restyles each TextView in menuBar so only the
 * tapped one looks selected, scrolls the sub-tab row back to its start, then rebuilds the sub-tabs
 * for the tapped tab's tag and selects the first one.
 */
package com.zalravel.android.simple.layout.tabs;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

class TabClickListener implements View.OnClickListener {

	final TabMenu owner;

	TabClickListener(TabMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		if (v == null)
			return;

		owner.expanded = false;

		for (int i = 0; i < owner.menuBar.getChildCount(); i++) {
			if (!(owner.menuBar.getChildAt(i) instanceof TextView))
				continue;
			TextView tview = (TextView) owner.menuBar.getChildAt(i);

			if (tview != null && tview != (TextView) v) {
				tview.setTextColor(owner.textColor);
				tview.getPaint().setFlags(
						(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG));
				tview.setBackgroundColor(owner.barColor);
			} else if (tview != null && tview == (TextView) v) {
				tview.setTextColor(owner.selectedTextColor);
				tview.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				tview.setBackgroundColor(owner.selectedColor);
			}
		}

		owner.tabScroll.scrollTo(0, 0);
		owner.showSubTabs(0, v.getTag().toString());

	}

}
