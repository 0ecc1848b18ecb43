/*
 * URL callback listener for MainPageView: call actions go to pageHost.handleTelUrl when a host is
 * set, stock actions go to openUrlPage, and page-type actions go to handleAction against
 * personalCenterView.
 */
package com.zalravel.android.simple.layout.listeners;

import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class WebUrlDealListener implements TztWebViewClientUrlDealListener
{

    WebUrlDealListener( MainPageView h )
    {
        outer = h;
    };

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
        if( outer.slidingMenu.isMenuShowing() )
        {
            outer.handleAction( outer.personalCenterView, nPageType, urlString, map );
        }
        return false;
    }

    @Override
    public boolean OnActionStock( String code, String name )
    {
        return outer.openUrlPage( code, name );
    }

    /**
     * This and the remaining callbacks do nothing and return false.
     */
    @Override
    public boolean OnFinishCurrentView()
    {
        return false;
    }

    @Override
    public boolean OnLoadingUrl( String urlString, Map mapHead )
    {
        return false;
    }

    @Override
    public boolean OnReturenBack()
    {
        return false;
    }

    final MainPageView  outer;
}
