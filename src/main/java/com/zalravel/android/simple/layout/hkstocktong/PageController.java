package com.zalravel.android.simple.layout.hkstocktong;

/**
 * Callback contract for a page-loading state and for selecting a tab.
 */
public abstract interface PageController
{
    public abstract void setPageLoading( boolean loading, boolean flag );

    public abstract void selectTab( int tab );
}
