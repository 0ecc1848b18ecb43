/*
 * URL callback listener for MainPageView's contentView: call and stock actions are routed as in
 * WebUrlDealListener, but page-type actions always go to handleAction for contentView, whether or
 * not a menu is showing.
 */
package com.zalravel.android.simple.layout.listeners;

import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class WebUrlLoadListener implements TztWebViewClientUrlDealListener
{
    WebUrlLoadListener( MainPageView h )
    {
        outer = h;
    }

    @Override
    public boolean OnActionCall( String s, Map map )
    {
        if( outer.pageHost != null )
            return outer.pageHost.handleTelUrl( s );
        return false;
    }

    @Override
    public boolean OnActionPageType( int nPageType, String urlString, Map map )
    {
        outer.handleAction( outer.contentView, nPageType, urlString, map );
        return false;
    }

    @Override
    public boolean OnActionStock( String code, String name )
    {
        return outer.openUrlPage( code, name );
    }

    @Override
    public boolean OnFinishCurrentView()
    {
        return false;
    }

    /**
     * Runs for each loading URL: it updates the left icon, and when isHotPageLoaded(homeUrl) holds
     * it calls schedulePolling and then onPageShown(true); it returns false in every case.
     */
    @Override
    public boolean OnLoadingUrl( String urlString, Map mapHead )
    {
        outer.updateLeftIcon();
        if( outer.isHotPageLoaded( outer.homeUrl ) )
        {
            outer.schedulePolling();
            outer.onPageShown( true );
        }
        return false;
    }

    @Override
    public boolean OnReturenBack()
    {
        return false;
    }

    final MainPageView  outer;
}
