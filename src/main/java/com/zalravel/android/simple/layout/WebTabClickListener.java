/*
 * Handles taps on the web form's tab strip. A tap on the tab already selected reloads the web
 * view. A tap on another tab swaps the styling of the old and new tabs and loads the new tab's
 * page. The owner's currentTab is the only state, and it is read and rewritten here.
 */
package com.zalravel.android.simple.layout;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * Tabs are found by an Integer tag equal to their index in owner.tabs.
 */
class WebTabClickListener implements View.OnClickListener {
    final WebFormView owner;
    private final Drawable selectedBackground;
    private final Drawable normalBackground;

    WebTabClickListener(final WebFormView owner, final Drawable normal, final Drawable selected) {
        this.owner = owner;
        this.normalBackground = normal;
        this.selectedBackground = selected;
    }

    @Override
    public void onClick(final View v) {
        // Clicking the current tab reloads it. Clicking another tab restyles the old and new tabs,
        // then loads column 2 of the new tab's row.
        final int tag = (Integer)v.getTag();
        if (owner.currentTab == tag) {
            owner.webView.reload();
        }
        else {
            final View parent = (View)v.getParent();
            // A tag equal to currentTab must exist among the siblings, or oldTab is null.
            final TextView oldTab = (TextView)parent.findViewWithTag(owner.currentTab);
            oldTab.setBackgroundDrawable(normalBackground);
            oldTab.setTextColor(Color.WHITE);
            v.setBackgroundDrawable(selectedBackground);
            ((TextView)v).setTextColor(-16764565);
            // currentTab changes only after both tabs are restyled, because the old tab is found
            // by its previous value. Tapping the tab tagged 1 then loads owner.tabs[1][2].
            owner.currentTab = (Integer)v.getTag();
            owner.loadPage(owner.tabs[owner.currentTab][2]);
        }
    }
}
