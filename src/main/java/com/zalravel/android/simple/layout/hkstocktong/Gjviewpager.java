/*
 * ViewPager subclass that registers a PageChangeListener built around itself as soon as it is
 * constructed, and exposes package-visible fields for swipe, selection, pending-update and
 * current-index state plus a PageController callback.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class Gjviewpager extends ViewPager
{
    public Gjviewpager( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        setupPageListener();
    }

    private void setupPageListener()
    {
        setOnPageChangeListener( new PageChangeListener( this ) );
    }

    boolean        swipeEnabled   = false;
    boolean        pageSelecting  = false;
    boolean        pendingUpdate  = false;
    int            currentIndex   = -1;
    PageController pageListener = null;
}
