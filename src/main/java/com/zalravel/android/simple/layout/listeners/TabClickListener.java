/*
 * Tab click handler that reads an Integer tab code from the clicked view's tag and switches
 * MainPageView to that page, pausing the current content first.
 */
package com.zalravel.android.simple.layout.listeners;

import android.view.View;

import com.zalravel.android.simple.app.AppState;

class TabClickListener implements View.OnClickListener
{
    TabClickListener( MainPageView h )
    {
        outer = h;
    }

    @Override
    public void onClick( View v )
    {
        if( v == null )
            return;

        Object tagVlaue = v.getTag();
        if( tagVlaue == null )
            return;

        // Codes of 0 or below and the tab already selected are ignored, so a repeat click does
        // nothing; a non-Integer tag would throw ClassCastException here.
        int tabCode = (Integer) tagVlaue;
        if( tabCode <= 0 || outer.selectedTab == tabCode )
            return;

        // this tab needs a trade login first; remember it and open the login page
        if( !AppState.tradeLoggedIn && tabCode == 50522 )
        {
            outer.pendingPage = tabCode;
            outer.openPage( 10090, true );
            return;
        }

        outer.pauseContent();
        outer.selectPage( tabCode, v );
    }

    final MainPageView  outer;
}
