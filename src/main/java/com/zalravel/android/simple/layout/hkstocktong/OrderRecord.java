/*
 * Parses one order entry string into display fields: order is one of two prefix characters chosen
 * by flag plus the absolute value of the leading number, data is the formatted price from the
 * second number, and cells holds one ListItem per parsed table row followed by one empty ListItem.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import java.util.ArrayList;
import java.util.List;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.ListItem;

public class OrderRecord
{
    public OrderRecord( TrendPkSdLayout h, boolean flag, String s )
    {
        outer = h;
        order = "";
        data = "";
        count = "";
        cells = new ArrayList();
        // Expects a comma, then a colon. Trace "-3,1250:{T}": order gets 3, data formats 1250, and
        // substring(i + 2, length - 1) drops the colon, the next character and the last one,
        // passing "T" to parseTable.
        int i = s.indexOf( "," );
        order = ( new StringBuilder( String.valueOf( flag ? "\u4e70" : "\u5356" ) ) ).append( Math.abs( AppUtil.parseInt( s.substring( 0, i ) ) ) ).toString();
        s = s.substring( i + 1 );
        i = s.indexOf( ":" );
        data = AppUtil.formatPrice( AppUtil.parseInt( s.substring( 0, i ) ), false, true, 3, 8448 );
        s = s.substring( i + 2, s.length() - 1 );
        String as[][] = AppUtil.parseTable( s );
        // count is the row count as text, "0" when parseTable returns null.
        count = as != null ? ( new StringBuilder( String.valueOf( as.length ) ) ).toString() : "0";
        cells = new ArrayList();
        if( as != null && as.length > 0 )
        {
            for( i = 0; i < as.length; i++ )
            {
                ListItem item = new ListItem();
                item.firstText = as[i][0];
                item.firstColor = -4605511;
                if( as[i].length > 1 )
                {
                    item.secondText = as[i][1];
                    item.secondColor = -4605511;
                }
                item.textSize = 11;
                cells.add( item );
            }

        }
        cells.add( new ListItem() );
    }

    public String order;
    public String data;
    public String count;
    public List   cells;
    final TrendPkSdLayout  outer;
}
