/*
 * Keeps three integer-keyed maps for page state (views, int values and state ints), each with a
 * setter that replaces any old entry and a getter that returns 0 or null for an absent key.
 * reloadOthers reloads every stored web page except the given view, and applyPageParam reads a
 * mode number through a RequestPacket and turns it into the PARAM_ACTIONPAGETYPE_PARAM setting.
 */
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

public class PageStateManager
{
    public PageStateManager()
    {
        viewMap.clear();
        intValues.clear();
        stateMap.clear();
    }

    /**
     * An unset code reads as 0, so a stored 0 cannot be told apart from a missing state.
     */
    public int getState( int code )
    {
        if( stateMap.get( code ) != null )
            return ( (Integer) stateMap.get( code ) ).intValue();

        return 0;
    }

    /**
     * stateMap is kept, so states survive a clear while views and values do not.
     */
    public void clearMaps()
    {
        viewMap.clear();
        intValues.clear();
    }

    public void setState( int code, int state )
    {
        if( stateMap == null )
            stateMap = new HashMap();
        if( stateMap.get( code ) != null )
            stateMap.remove( code );
        stateMap.put( code, state );
    }

    public void setView( int code, View view )
    {
        if( viewMap == null )
            viewMap = new HashMap();

        if( viewMap.get( code ) != null )
            viewMap.remove( code );
        viewMap.put( code, view );
    }

    /**
     * Compares by identity: a WebFormView reloads its inner webView, a TztWebView reloads itself,
     * and any other or null entry is skipped. HashMap iteration order is unspecified, so reload
     * order is too.
     */
    public void reloadOthers( View view )
    {
        Iterator entries = viewMap.entrySet().iterator();
        while( true )
        {
            if( !entries.hasNext() )
                return;
            Map.Entry entry = (Map.Entry) entries.next();
            View stored = (View) entry.getValue();
            if( stored == view )
                continue;
            if( stored instanceof WebFormView )
            {
                ( (WebFormView) stored ).webView.reload();
            }
            else if( stored instanceof TztWebView )
            {
                ( (TztWebView) stored ).reload();
            }
        }
    }

    /**
     * Returns null for an unknown code and also when the map is missing.
     */
    public View getView( int code )
    {
        if( viewMap != null )
            if( viewMap.get( code ) != null )
                return (View) viewMap.get( code );

        return null;
    }

    /**
     * Reads the packet built with 44 as text and parses it. Mode 0, a negative number or any
     * exception falls to the padding-dependent default; 1, 2, 3, 6 and 7 set fixed values.
     */
    public void applyPageParam()
    {
        int number;
        int mode;
        try
        {
            byte[] bytes = new RequestPacket( 44, false ).readBytes();
            mode = 0;

            // An empty or null read leaves mode at 0, but a null array then throws in the String
            // constructor and the catch sets 0.
            if( bytes == null || bytes.length <= 0 )
                mode = 0;

            String text = new String( bytes );
            if( text == null || text.length() <= 0 )
                mode = 0;

            number = AppUtil.parseInt( text );
            if( number >= 0 )
            {
                mode = number;
            }
        }
        catch( Exception e )
        {
            mode = 0;
        }

        switch( mode )
        {
            case 0:
                // With padding 1602 the value is set only inside the time window and otherwise
                // left as it was; padding 1202 always sets it; any other padding uses
                // AppUtil.defaultPageType.
                if( AppState.config.padding == 1602 )
                {
                    Calendar now = Calendar.getInstance();
                    // Example: 10:30 gives 60 × 10 + 30 = 630, inside 540 to 960; 16:01 gives 961,
                    // so nothing is set.
                    int hour = now.get( Calendar.HOUR_OF_DAY );
                    int minute = now.get( Calendar.MINUTE );
                    // only between 9:00 and 16:00
                    if( 60 * hour + minute >= 540 && 60 * hour + minute <= 960 )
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

                AppUtil.setParam( "PARAM_ACTIONPAGETYPE_PARAM", String.valueOf( AppUtil.defaultPageType ) );
                return;

            case 1:
                // Mode 1 writes an empty string rather than leaving the parameter alone.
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
            // Modes 4, 5 and anything above 7 change nothing.
            default:
                break;
        }
    }

    public void setValue( int code, int value )
    {
        if( intValues == null )
            intValues = new HashMap();

        if( intValues.get( code ) != null )
            intValues.remove( code );
        intValues.put( code, value );
    }

    public int getValue( int code )
    {
        if( ( intValues != null ) && ( intValues.get( code ) != null ) )
            return ( (Integer) intValues.get( code ) ).intValue();
        return 0;
    }

    private Map viewMap  = new HashMap();
    private Map intValues = new HashMap();
    private Map stateMap = new HashMap();
}
