package com.zalravel.android.simple.layout.listeners;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.RequestPacket;
import com.zalravel.android.simple.layout.WebFormView;
import com.zalravel.android.simple.tool.web.TztWebView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps per-code views, integer values and states; unknown codes read as null or 0.
 */
public class PageStateManager
{
    public PageStateManager()
    {
        viewMap.clear();
        intValues.clear();
        stateMap.clear();
    }

    /**
     * A code with no stored state reads as 0, so 0 cannot be told apart from unset.
     */
    public int getState( int paramInt )
    {
        if( stateMap.get( paramInt ) != null )
            return ( (Integer) stateMap.get( paramInt ) ).intValue();

        return 0;
    }

    /**
     * States survive this call; only the views and integer values are cleared.
     */
    public void clearMaps()
    {
        viewMap.clear();
        intValues.clear();
    }

    public void setState( int paramInt1, int paramInt2 )
    {
        if( stateMap == null )
            stateMap = new HashMap();
        if( stateMap.get( paramInt1 ) != null )
            stateMap.remove( paramInt1 );
        stateMap.put( paramInt1, paramInt2 );
    }

    public void setView( int paramInt, View view )
    {
        if( viewMap == null )
            viewMap = new HashMap();

        if( viewMap.get( paramInt ) != null )
            viewMap.remove( paramInt );
        viewMap.put( paramInt, view );
    }

    /**
     * Reloads every stored web view except the one passed in; other view types are skipped.
     */
    public void reloadOthers( View view )
    {
        Iterator localIterator = viewMap.entrySet().iterator();
        while( true )
        {
            if( !localIterator.hasNext() )
                return;
            Map.Entry localEntry = (Map.Entry) localIterator.next();
            View localView = (View) localEntry.getValue();
            if( localView == view )
                continue;
            if( localView instanceof WebFormView )
            {
                ( (WebFormView) localView ).webView.reload();
            }
            else if( localView instanceof TztWebView )
            {
                ( (TztWebView) localView ).reload();
            }
        }
    }

    public View getView( int paramInt )
    {
        if( viewMap != null )
            if( viewMap.get( paramInt ) != null )
                return (View) viewMap.get( paramInt );

        return null;
    }

    /**
     * Reads a page mode from request packet 44 and stores the matching action page type parameter.
     */
    public void applyPageParam()
    {
        int j;
        int k;
        try
        {
            byte[] temp = new RequestPacket( 44, false ).readBytes();
            k = 0;

            // An empty or null read leaves k at 0, but a null array then throws in the String
            // constructor and the catch sets 0.
            if( temp == null || temp.length <= 0 )
                k = 0;

            String sTemp = new String( temp );
            if( sTemp == null || sTemp.length() <= 0 )
                k = 0;

            j = AppUtil.parseInt( sTemp );
            // A negative number falls back to mode 0.
            if( j >= 0 )
            {
                k = j;
            }
        }
        catch( Exception localException1 )
        {
            k = 0;
        }

        // Modes 4, 5 and anything above 7 leave the parameter unchanged.
        switch( k )
        {
            case 0:
                if( AppState.config.padding == 1602 )
                {
                    // Product 1602 gets page 1131 only inside the window and otherwise keeps the
                    // parameter as it was; e.g. 15:30 is 930 minutes, which is within 540 to 960.
                    Calendar localCalendar = Calendar.getInstance();
                    int i = localCalendar.get( Calendar.HOUR_OF_DAY );
                    int m = localCalendar.get( Calendar.MINUTE );
                    // only between 9:00 and 16:00
                    if( 60 * i + m >= 540 && 60 * i + m <= 960 )
                    {
                        AppUtil.setParam( "PARAM_ACTIONPAGETYPE_PARAM", "1131" );
                    }
                    return;
                }
                if( AppState.config.padding == 1202 )
                {
                    AppUtil.setParam( "PARAM_ACTIONPAGETYPE_PARAM", "1131" );
                    return;
                }

                // Other products in mode 0 use the default page type.
                AppUtil.setParam( "PARAM_ACTIONPAGETYPE_PARAM", String.valueOf( AppUtil.defaultPageType ) );
                return;

            case 1:
                // Mode 1 clears the parameter to an empty string.
                AppUtil.setParam( "PARAM_ACTIONPAGETYPE_PARAM", "" );
                return;
            case 2:
                AppUtil.setParam( "PARAM_ACTIONPAGETYPE_PARAM", "1516" );
                return;

            case 3:
                AppUtil.setParam( "PARAM_ACTIONPAGETYPE_PARAM", "1131" );
                return;
            case 6:
                AppUtil.setParam( "PARAM_ACTIONPAGETYPE_PARAM", "1132" );
                return;
            case 7:
                AppUtil.setParam( "PARAM_ACTIONPAGETYPE_PARAM", "1966" );
                return;
            default:
                break;
        }
    }

    public void setValue( int paramInt1, int paramInt2 )
    {
        if( intValues == null )
            intValues = new HashMap();

        if( intValues.get( paramInt1 ) != null )
            intValues.remove( paramInt1 );
        intValues.put( paramInt1, paramInt2 );
    }

    /**
     * Unset values read as 0.
     */
    public int getValue( int paramInt )
    {
        if( ( intValues != null ) && ( intValues.get( paramInt ) != null ) )
            return ( (Integer) intValues.get( paramInt ) ).intValue();
        return 0;
    }

    private Map viewMap  = new HashMap();
    private Map intValues = new HashMap();
    private Map stateMap = new HashMap();
}
