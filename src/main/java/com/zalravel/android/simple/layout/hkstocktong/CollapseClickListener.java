/*
 * Click handler that takes the owning TrendPkSdLayout out of fiveLevel mode and sends a new
 * LinkRequest; clicks while fiveLevel is already false do nothing.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;

import com.zalravel.android.simple.app.LinkRequest;

class CollapseClickListener implements View.OnClickListener
{

    CollapseClickListener( TrendPkSdLayout h )
    {
        outer = h;
    };

    @Override
    public void onClick( View v )
    {
        if( outer.fiveLevel )
        {
            outer.fiveLevel = false;
            outer.sendRequest( new LinkRequest() );
        }
    }

    final TrendPkSdLayout  outer;
}
