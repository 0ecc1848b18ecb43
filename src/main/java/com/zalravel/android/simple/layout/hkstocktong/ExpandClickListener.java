/*
 * Click handler that puts the owning TrendPkSdLayout into fiveLevel mode and sends a new
 * LinkRequest; clicks while fiveLevel is already true do nothing.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;

import com.zalravel.android.simple.app.LinkRequest;

class ExpandClickListener implements View.OnClickListener
{
    ExpandClickListener( TrendPkSdLayout h )
    {
        outer = h;
    };

    @Override
    public void onClick( View v )
    {
        if( !outer.fiveLevel )
        {
            outer.fiveLevel = true;
            outer.sendRequest( new LinkRequest() );
        }
    }

    final TrendPkSdLayout  outer;
}
