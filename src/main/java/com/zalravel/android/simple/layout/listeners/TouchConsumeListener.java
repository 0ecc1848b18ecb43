/*
 * Touch listener that returns true for every event, consuming it so the view's own onTouchEvent
 * never receives it.
 */
package com.zalravel.android.simple.layout.listeners;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener
{
    TouchConsumeListener( MainPageView h )
    {
        outer = h;
    }

    @Override
    public boolean onTouch( View v, MotionEvent event )
    {
        return true;
    }

    final MainPageView  outer;
}
