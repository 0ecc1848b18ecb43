/*
 * Turns a vertical drag on the list panel into a step between its sort tabs. A touch down records
 * the start point in the panel. A later move that travels more than 50 px vertically with little
 * horizontal drift changes sortIndex by one and calls switchSortTab.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class SwipeTouchListener implements OnTouchListener {
   

	final StockListPanel2 panel;

    SwipeTouchListener(StockListPanel2 stocklistPanel2) {
        this.panel = stocklistPanel2;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN and action 2 is ACTION_MOVE. The start x and y are kept in the
        // panel's scrollOffset and scrollState fields.
        if (motionEvent.getAction() == 0) {
            this.panel.scrollOffset = (int) motionEvent.getX();
            this.panel.scrollState = (int) motionEvent.getY();
        }
        if (motionEvent.getAction() == 2) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // A zero start coordinate means no gesture is in progress, so a touch that begins at x
            // or y equal to 0 never triggers a step.
            if (this.panel.scrollOffset > 0 && this.panel.scrollState > 0 && Math.abs(x - this.panel.scrollOffset) <= 50 && Math.abs(x - this.panel.scrollOffset) > 0) {
                // Both branches require a horizontal drift of 1 to 50 px. A dy below -50 (upward)
                // steps forward; above 50 steps back; from -50 to 50 does nothing.
                if (y - this.panel.scrollState < -50) {
                    StockListPanel2 stocklistPanel2 = this.panel;
                    stocklistPanel2.sortIndex = stocklistPanel2.sortIndex + 1;
                    // Zeroing the start point ends the gesture, so one long drag steps only once
                    // until the next touch down.
                    this.panel.scrollOffset = 0;
                    this.panel.scrollState = 0;
                    this.panel.switchSortTab(this.panel.sortIndex);
                    System.out.println("m_nCurrentSelCode ++");
                } else if (y - this.panel.scrollState > 50) {
                    StockListPanel2 stocklistPanel2 = this.panel;
                    stocklistPanel2.sortIndex = stocklistPanel2.sortIndex - 1;
                    this.panel.scrollOffset = 0;
                    this.panel.scrollState = 0;
                    this.panel.switchSortTab(this.panel.sortIndex);
                    System.out.println("m_nCurrentSelCode --");
                }
            }
        }
        // Returning true consumes every event, so the touched view's own touch handling is
        // skipped.
        return true;
    }
}
