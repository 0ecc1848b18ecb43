/*
 * Touch listener that, on each press, stores in owner.lastIndex the position owner.pointToPosition
 * gives for the touch point; returning false leaves the touch to the view's own handling.
 */
package com.zalravel.android.simple.tool;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the grid cell under a press in lastIndex; the grid handles the touch itself.
 */
class TouchListener implements View.OnTouchListener {
    final TztGridViewRoot owner;

    TouchListener(TztGridViewRoot owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.lastIndex = owner.pointToPosition((int) event.getX(), (int) event.getY());
        }
        return false;
    }
}
