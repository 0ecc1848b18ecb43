/*
 * Toolbar listener for MainPageView: a plain click goes to switchPage and its result is returned,
 * while a long click acts only on action 1035, closing the sliding menu when it is showing.
 */
package com.zalravel.android.simple.layout.listeners;

import android.view.View;

import com.zalravel.android.simple.layout.OnToolbarClickListener;

class KeyActionListener implements OnToolbarClickListener
{
    KeyActionListener( MainPageView h )
    {
        outer = h;
    }

    @Override
    public boolean onToolbarClick( View view, int actionId )
    {
        return outer.switchPage( view, actionId );
    }

    @Override
    public boolean onToolbarLongClick( View view, int actionId )
    {
        switch( actionId )
        {
            case 1035:
            {
                // With the menu hidden, the long press is not consumed.
                if( outer.slidingMenu.isMenuShowing() )
                {
                    outer.slidingMenu.toggle();
                    return true;
                }
                break;
            }
        }
        return false;
    }

    final MainPageView  outer;
}
