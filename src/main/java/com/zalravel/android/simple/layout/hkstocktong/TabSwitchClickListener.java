/*
 * Handles taps on the list panel's header controls, which are told apart by each view's String
 * tag. The three tab tags make one divider visible, set sortIndex to 0, 1 or 2, and call
 * switchSortTab. The open/close tag toggles the list container and header bar, records the new
 * state in the app context, swaps the arrow image, resizes the list view and reloads the page.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppUtil;

class TabSwitchClickListener implements OnClickListener {
   

	final StockListPanel2 panel;

    TabSwitchClickListener(StockListPanel2 stocklistPanel2) {
        this.panel = stocklistPanel2;
    }

    public void onClick(View view) {
        if (view != null) {
            // The tag must be a String or null. A null view, a null tag and any unknown tag are
            // ignored.
            String tag = (String) view.getTag();
            if (tag != null) {
                if (tag.equals("left")) {
                    this.panel.leftDivider.setVisibility(View.VISIBLE);
                    this.panel.centerDivider.setVisibility(View.INVISIBLE);
                    this.panel.rightDivider.setVisibility(View.INVISIBLE);
                    this.panel.sortIndex = 0;
                    this.panel.switchSortTab(this.panel.sortIndex);
                } else if (tag.equals("center")) {
                    this.panel.leftDivider.setVisibility(View.INVISIBLE);
                    this.panel.centerDivider.setVisibility(View.VISIBLE);
                    this.panel.rightDivider.setVisibility(View.INVISIBLE);
                    this.panel.sortIndex = 1;
                    this.panel.switchSortTab(this.panel.sortIndex);
                } else if (tag.equals("right")) {
                    this.panel.leftDivider.setVisibility(View.INVISIBLE);
                    this.panel.centerDivider.setVisibility(View.INVISIBLE);
                    this.panel.rightDivider.setVisibility(View.VISIBLE);
                    this.panel.sortIndex = 2;
                    this.panel.switchSortTab(this.panel.sortIndex);
                } else if (tag.equals("openclosebtn")) {
                    int height;
                    // Visibility 8 is View.GONE, so a hidden container is shown and a shown
                    // container is hidden.
                    if (this.panel.listContainer.getVisibility() == 8) {
                        this.panel.appContext.topSplitTrendVisable = true;
                        this.panel.listContainer.setVisibility(View.VISIBLE);
                        this.panel.headerBar.setVisibility(View.VISIBLE);
                        this.panel.toggleButton.setBackgroundResource(AppUtil.getDrawableId(this.panel.getContext(), "tzt_downarrow"));
                    } else {
                        this.panel.appContext.topSplitTrendVisable = false;
                        this.panel.listContainer.setVisibility(View.GONE);
                        this.panel.headerBar.setVisibility(View.GONE);
                        this.panel.toggleButton.setBackgroundResource(AppUtil.getDrawableId(this.panel.getContext(), "tzt_uparrow"));
                    }
                    // The height is computed after the toggle. When the container is hidden, the
                    // height is the page height, minus the header height less 2 dp, minus one row
                    // of line height plus 5 dp. For example, with a 1000 px page, a 100 px header,
                    // 2 dp as 4 px and a 60 px row, that gives 1000 - 96 - 60 = 844. When the
                    // container is shown, the height is the page height minus totalHeight minus
                    // the row, for example 1000 - 300 - 60 = 640.
                    if (this.panel.listContainer.getVisibility() == 8) {
                        height = (this.panel.getPageHeight() - (this.panel.headerHeight - this.panel.appContext.dpToPx(2))) - this.panel.appContext.dpToPx(this.panel.appContext.lineHeight + 5);
                    } else {
                        height = (this.panel.getPageHeight() - this.panel.totalHeight) - this.panel.appContext.dpToPx(this.panel.appContext.lineHeight + 5);
                    }
                    this.panel.listView.setLayoutParams(new LinearLayout.LayoutParams(this.panel.getPageWidth(), height));
                    this.panel.reloadPage();
                }
            }
        }
    }
}
