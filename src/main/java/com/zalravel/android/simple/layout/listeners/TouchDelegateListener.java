/*
 * Touch listener that hands every event to MainPageView.handleTagTouch and returns its result, so
 * that method decides whether the touch is consumed.
 */
package com.zalravel.android.simple.layout.listeners;

import android.view.MotionEvent;
import android.view.View;

class TouchDelegateListener implements View.OnTouchListener
{
    TouchDelegateListener( MainPageView h )
    {
        outer = h;
    }

    @Override
    public boolean onTouch( View view, MotionEvent motionEvent )
    {
        return outer.handleTagTouch( view, motionEvent );
    }

    final MainPageView  outer;
}
