/*
 * Web progress listener that drives MainPageView's progress indicator: both start callbacks set it
 * to 0 and both stop callbacks set it to 100. Only a page stop also refreshes the title and, when
 * pendingCode is 10064, toggles the sliding menu.
 */
package com.zalravel.android.simple.layout.listeners;

import com.zalravel.android.simple.tool.web.TztWebViewProgressListener;

class WebProgressListener implements TztWebViewProgressListener
{
    WebProgressListener( MainPageView h )
    {
        outer = h;
    }

    @Override
    public void StartPageProgress()
    {
        outer.setProgress( true, true, 0 );
    }

    @Override
    public void StartProgress()
    {
        outer.setProgress( true, true, 0 );
    }

    @Override
    public void StopPageProgress()
    {
        outer.setProgress( true, true, 100 );
        outer.refreshTitle();
        if( outer.pendingCode == 10064 )
        {
            outer.slidingMenu.toggle();
        }
    }

    @Override
    public void StopProgress()
    {
        outer.setProgress( true, true, 100 );
    }

    final MainPageView  outer;
}
