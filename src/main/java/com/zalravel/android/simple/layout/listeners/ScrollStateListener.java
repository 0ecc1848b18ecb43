/*
 * Pull-to-refresh listener for MainPageView in which only onRefresh acts: it refreshes the account
 * URL with false, then shows a TztSoftUpdateTipView, built from the view inflated for the page's
 * pageName, with code 10064. Pull start, cancel and load-more are ignored.
 */
package com.zalravel.android.simple.layout.listeners;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.tool.scrollerview.PullRefreshListener;
import com.zalravel.android.simple.tool.softupdatetip.TztSoftUpdateTipView;

class ScrollStateListener implements PullRefreshListener
{
    ScrollStateListener( MainPageView h )
    {
        outer = h;
    }

    @Override
    public void onPullStart( View view )
    {
    }

    @Override
    public void onRefresh( View view )
    {
        outer.refreshAccountUrl( false );

        TztSoftUpdateTipView tipView = new TztSoftUpdateTipView( outer.getContext(),
                AppState.activity );
        tipView.setTipView( outer.appContext.inflateByName( outer.pageName ) );
        tipView.show( 10064 );
    }

    @Override
    public void onPullCancel( View view )
    {

    }

    @Override
    public void onLoadMore( View view )
    {
    }

    final MainPageView  outer;
}
