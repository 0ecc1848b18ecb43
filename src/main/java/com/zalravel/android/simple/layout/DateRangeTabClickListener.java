/*
 * Handles a tap on a tab of the date picker bar, reading and changing only the bar's fields. A
 * click builds a slide for the arrow from the tab selected before to the clicked one, stores the
 * clicked id as selectedIndex, recolours every tab in tabRow against that index, and then has the
 * bar set a 7- or 30-day range for tabs 0 and 1. The steps must stay in this order, since the
 * animation needs the old index and the repaint and the reset need the new one.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * Switches the selected tab, slides the arrow from the old tab's position to the new one,
 * recolours the tabs and resets the date range for the first two tabs.
 */
public class DateRangeTabClickListener implements View.OnClickListener {
    /**
     * The bar whose selection, offsets, colours, arrow and tab row every click reads and updates.
     */
    final DatePickerBar owner;

    public DateRangeTabClickListener(DatePickerBar datepickerbar, int i) {
        owner = datepickerbar;
        // tabIndex is stored but never read; onClick uses the clicked view's id instead.
        tabIndex = 0;
        tabIndex = i;
    }

    @Override
    public void onClick(View view) {
        // Tab views use their index as their id, so the id gives the index of the tab that was
        // clicked.
        int i = view.getId();
        // Stays null when the clicked tab is already selected or its id is outside 0 to 4; the
        // index is still stored and the tabs repainted in that case.
        Animation translateanimation = null;
        int j = 0;
        // When the arrow fits, j (half a tab) is subtracted from the target offsets. The arrow's
        // layout margin already puts it at indicatorStart, so translations are measured from
        // there.
        if (owner.iconFits)
            j = owner.tabUnit;

        // The start and end positions are written out for each pair of tabs. The handling of j is
        // not the same across cases, so a change to one case may need the matching cases changed
        // too. Clicking the tab that is already selected matches no branch, so the arrow does not
        // move.
        switch (i) {
        // Moving to tab 0 always ends at 0, the arrow's untranslated spot; for example, from tab 2
        // with tabOffset2 100 and j 20, the arrow slides from 80 to 0.
        case 0:
            if (owner.selectedIndex == 1)
                translateanimation = new TranslateAnimation(owner.tabOffset1, 0.0F, 0.0F, 0.0F);
            else
            if (owner.selectedIndex == 2)
                translateanimation = new TranslateAnimation(owner.tabOffset2 - j, 0.0F, 0.0F, 0.0F);
            else
            if (owner.selectedIndex == 3)
                translateanimation = new TranslateAnimation(owner.tabOffset3 - j, 0.0F, 0.0F, 0.0F);
            else
            if (owner.selectedIndex == 4)
                translateanimation = new TranslateAnimation(owner.tabOffset4 - j, 0.0F, 0.0F, 0.0F);
            // Each break stops the case from falling into the next one, whose branches could
            // overwrite the animation with a different target.
            break;

        case 1:
            if (owner.selectedIndex == 0)
                translateanimation = new TranslateAnimation(owner.indicatorStart, owner.tabOffset1 - j, 0.0F, 0.0F);
            else
            if (owner.selectedIndex == 2)
                translateanimation = new TranslateAnimation(owner.tabOffset2, owner.tabOffset1 - j, 0.0F, 0.0F);
            else
            if (owner.selectedIndex == 3)
                translateanimation = new TranslateAnimation(owner.tabOffset3 - j, owner.tabOffset1 - j, 0.0F, 0.0F);
            else
            if (owner.selectedIndex == 4)
                translateanimation = new TranslateAnimation(owner.tabOffset4 - j, owner.tabOffset1 - j, 0.0F, 0.0F);
            break;

        case 2:
            // For example, with tabOffset2 120 and j 30, a move from tab 0 slides the arrow from 0
            // to 90.
            if (owner.selectedIndex == 0)
                translateanimation = new TranslateAnimation(0.0F, owner.tabOffset2 - j, 0.0F, 0.0F);
            else
            if (owner.selectedIndex == 1)
                translateanimation = new TranslateAnimation(owner.tabOffset1, owner.tabOffset2 - j, 0.0F, 0.0F);
            else
            if (owner.selectedIndex == 3)
                translateanimation = new TranslateAnimation(owner.tabOffset3, owner.tabOffset2 - j, 0.0F, 0.0F);
            else
            if (owner.selectedIndex == 4)
                translateanimation = new TranslateAnimation(owner.tabOffset4, owner.tabOffset2 - j, 0.0F, 0.0F);
            break;

        case 3:
            if (owner.selectedIndex == 0)
                translateanimation = new TranslateAnimation(0.0F, owner.tabOffset3 - j, 0.0F, 0.0F);
            else
            if (owner.selectedIndex == 1)
                translateanimation = new TranslateAnimation(owner.tabOffset1, owner.tabOffset3 - j, 0.0F, 0.0F);
            else
            if (owner.selectedIndex == 2)
                translateanimation = new TranslateAnimation(owner.tabOffset2, owner.tabOffset3 - j, 0.0F, 0.0F);
            else
            if (owner.selectedIndex == 4)
                translateanimation = new TranslateAnimation(owner.tabOffset4, owner.tabOffset3 - j, 0.0F, 0.0F);
            break;

        // Only ids 0 to 4 get an animation and offsets exist only for tabs 1 to 4, so a sixth tab
        // would be selected and recoloured without any arrow movement.
        case 4:
            if (owner.selectedIndex == 0)
                translateanimation = new TranslateAnimation(0.0F, owner.tabOffset4 - j, 0.0F, 0.0F);
            else
            if (owner.selectedIndex == 1)
                translateanimation = new TranslateAnimation(owner.tabOffset1, owner.tabOffset4 - j, 0.0F, 0.0F);
            else
            if (owner.selectedIndex == 2)
                translateanimation = new TranslateAnimation(owner.tabOffset2, owner.tabOffset4 - j, 0.0F, 0.0F);
            else
            if (owner.selectedIndex == 3)
                translateanimation = new TranslateAnimation(owner.tabOffset3, owner.tabOffset4 - j, 0.0F, 0.0F);
            break;
        }
        // The new index must be stored before the loop below, which picks out the selected tab by
        // comparing against it.
        owner.selectedIndex = i;
        if (translateanimation != null) {
            // Fill-after keeps the arrow at its end position, since the layout margin itself never
            // changes.
            translateanimation.setFillAfter(true);
            translateanimation.setDuration(300L);
            // With showArrow false the animation is built and dropped, and the arrow keeps its
            // last position.
            if (owner.showArrow)
                owner.arrowImage.startAnimation(translateanimation);
        }
        // All children of tabRow are repainted on each click, so the tab selected before goes back
        // to normal colours without being tracked on its own.
        for (int k = 0; k < owner.tabRow.getChildCount(); k++) {
            // The cast takes every child of tabRow to be a TextView; any other child would throw
            // ClassCastException here.
            TextView textview = (TextView)owner.tabRow.getChildAt(k);
            // Matching by view id rather than by loop position finds the selected tab whatever
            // order the row holds its children in.
            if (textview.getId() == owner.selectedIndex) {
                textview.setTextColor(owner.selectedTextColor);
                textview.setBackgroundColor(owner.selectedBackgroundColor);
            } else {
                textview.setTextColor(owner.normalTextColor);
                // Unselected tabs use backgroundColor here. At build time they use
                // selectedBackgroundColor, and updateColors always makes the two equal.
                textview.setBackgroundColor(owner.backgroundColor);
            }
        }

        // Tabs 0 and 1 reset the range to the last 7 or 30 days. Other tabs keep whatever dates
        // are currently set.
        if (owner.selectedIndex == 0)
            owner.setDateRange(7);
        else
        if (owner.selectedIndex == 1)
            owner.setDateRange(30);
    }

    private int tabIndex;
}
