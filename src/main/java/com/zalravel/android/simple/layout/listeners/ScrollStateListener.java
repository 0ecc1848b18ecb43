package com.zalravel.android.simple.layout.listeners;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.tool.scrollerview.PullRefreshListener;
import com.zalravel.android.simple.tool.softupdatetip.TztSoftUpdateTipView;

/**
 * Pull-to-refresh handler; only a refresh does anything, the pull, cancel and load-more callbacks
 * are empty.
 */
class ScrollStateListener implements PullRefreshListener
{
    ScrollStateListener( MainPageView h )
    {
        outer = h;
    }

    @Override
    public void onPullStart( View paramView )
    {
    }

    @Override
    public void onRefresh( View paramView )
    {
        // The account URL is refreshed first, then a soft-update tip is shown, built from the
        // layout named by the page name.
        outer.refreshAccountUrl( false );

        TztSoftUpdateTipView localSoftUpdateTipView = new TztSoftUpdateTipView( outer.getContext(),
                AppState.activity );
        localSoftUpdateTipView.setTipView( outer.appContext.inflateByName( outer.pageName ) );
        localSoftUpdateTipView.show( 10064 );
    }

    @Override
    public void onPullCancel( View paramView )
    {

    }

    @Override
    public void onLoadMore( View paramView )
    {
    }

    final MainPageView  outer;
}
