/*
 * Switch button under a TrendPkSdLayout order book. The tag is compared with the layout's
 * tagSwitchTen and tagEntrustList. The layout's popupWindow field doubles as the open or closed
 * state of the broker queues. Opening fills the layout's gridList, binList, gridAdapter and
 * binAdapter before the request goes out.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;

/**
 * The switch button under the order book, dispatching on its tag. "to10dang" (切换十档) opens the
 * ten price levels: key 16013, page 1601 behind the trade login and rights checks. "weituolist"
 * (买卖经纪) opens the broker queues of the 20184 answer (buy side from Grid, sell side from
 * Bindata) in a popup over the chart and sends the request; a tap while it is open (收起队列)
 * closes it.
 */
class TradeRecordClickListener implements View.OnClickListener
{
    TradeRecordClickListener( TrendPkSdLayout h )
    {
        outer = h;
    }

    @Override
    public void onClick( View v )
    {
        Object tag = v.getTag();
        // Tags are compared with equals, so any other tag, or none, falls through and the tap does
        // nothing.
        if( outer.tagSwitchTen.equals( tag ) )
        {
            outer.setPendingPage( 16013, true );
        }
        else if( outer.tagEntrustList.equals( tag ) )
        {
            // A non-null popupWindow means the queues are showing. Clearing it after dismiss lets
            // the next tap build everything again.
            if( outer.popupWindow != null )
            {
                outer.popupWindow.dismiss();
                outer.popupWindow = null;
                outer.switchButton.setText( "买卖经纪" );
                return;
            }
            int width = outer.rightRect.width();
            // Before layout the chart's height is 0, so the right rectangle's height is used
            // instead.
            int height = outer.chartView.getHeight() > 0 ? outer.chartView.getHeight() : outer.rightRect.height();
            LinearLayout queues = new LinearLayout( outer.getContext() );
            queues.setOrientation( LinearLayout.HORIZONTAL );
            queues.setBackgroundColor( AppUtil.backgroundColor );
            // Integer division halves the width and the second column takes the rest, so the two
            // always sum to the full width; 301 px gives 150 and 151.
            outer.gridList = createList( width / 2, height );
            outer.binList = createList( width - width / 2, height );
            outer.gridAdapter = new StockGroupAdapter( outer );
            outer.binAdapter = new StockGroupAdapter( outer );
            queues.addView( outer.gridList );
            queues.addView( outer.binList );
            outer.popupWindow = new PopupWindow( queues, width, height );
            int[] at = new int[2];
            outer.chartView.getLocationInWindow( at );
            // Gravity 0 with the chart's window coordinates puts the popup's top-left corner on
            // the chart's, covering it.
            outer.popupWindow.showAtLocation( outer, 0, at[0], at[1] );
            outer.switchButton.setText( "收起队列" );
            LinkRequest request = new LinkRequest( 20184, 0, outer );
            request.isLocal = false;
            request.onSendDone();
        }
    }

    /** One queue column: its groups (price levels) stay expanded, as refreshAfterData leaves them. */
    private ExpandableListView createList( int width, int height )
    {
        ExpandableListView list = new ExpandableListView( outer.getContext() );
        list.setLayoutParams( new LinearLayout.LayoutParams( width, height ) );
        list.setGroupIndicator( null );
        list.setDividerHeight( 0 );
        return list;
    }

    final TrendPkSdLayout  outer;
}
