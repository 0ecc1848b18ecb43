/*
 * Adapts a list of ListItem rows for a DragListView, using one of two row layouts picked by the
 * view-type code given to the constructor. getView dispatches to getJjsView or getQueryView; each
 * reuses an offered view through the holder kept in its tag and copies the item's texts, colours
 * and widths into its TextViews. getQueryView also reads the owning TrendPkSdLayout's fiveLevel
 * flag, which turns the middle position into a divider row and shows or hides the middle column.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.tool.DragListView;

import java.util.List;

public class ItemAdapter extends BaseAdapter
{
    /**
     * The list is kept by reference, so later changes to it appear on the next redraw; i is the
     * view-type code that getView switches on.
     */
    public ItemAdapter( TrendPkSdLayout h, Context ctx, DragListView drag, List list, int i )
    {
        super();
        items = null;
        outer = h;
        listView = drag;
        inflater = LayoutInflater.from( ctx );
        items = list;
        viewType = i;
    }

    /**
     * Inflates the tzt_htscstyle_listitem_jjslist layout only when no view is offered; an offered
     * view's tag is cast to TitleHolder, so it must have come from this method.
     */
    public View getJjsView( int i, View view, ViewGroup viewgroup )
    {
        TitleHolder holder;
        if( view == null )
        {
            view = inflater.inflate( AppUtil.getLayoutId( inflater.getContext(), "tzt_htscstyle_listitem_jjslist" ), null );
            holder = new TitleHolder( outer );
            holder.labelView = (TextView) view.findViewById( AppUtil.getViewId( AppState.activity, "tztJJSListLable" ) );
            holder.priceView = (TextView) view.findViewById( AppUtil.getViewId( AppState.activity, "tztJJSListPrice" ) );
            holder.volumeView = (TextView) view.findViewById( AppUtil.getViewId( AppState.activity, "tztJJSListVolume" ) );
            holder.extraView = (TextView) view.findViewById( AppUtil.getViewId( AppState.activity, "tztJJSListData" ) );
            view.setTag( holder );
        }
        else
        {
            holder = (TitleHolder) view.getTag();
        }
        // A position at or past items.size() returns the view with whatever text it already
        // showed.
        if( i < items.size() )
        {
            ListItem listitem = (ListItem) items.get( i );
            holder.labelView.setText( listitem.firstText );
            holder.labelView.setTextColor( listitem.firstColor );
            holder.priceView.setText( listitem.secondText );
            holder.priceView.setTextColor( listitem.secondColor );
            // 17 is Gravity.CENTER.
            holder.priceView.setGravity( 17 );
            holder.volumeView.setText( listitem.thirdText );
            holder.volumeView.setWidth( listitem.thirdWidth );
            String as[][] = listitem.cellData;
        }
        return view;
    }

    /**
     * Swaps the list without notifying the list view; call notifyDataSetChanged afterwards so
     * getCount and the rows reflect the new list.
     */
    public void setItems( List list )
    {
        items = list;
    }

    /**
     * In fiveLevel mode the row at items.size() / 2 is a divider; for example, 11 items put it at
     * position 5, with five rows on each side.
     */
    public View getQueryView( int i, View view, ViewGroup viewgroup )
    {
        View view1;
        if( outer.fiveLevel && i == items.size() / 2 )
        {
            // divider row between the two halves
            ListItem listitem1 = (ListItem) items.get( i );
            // The divider has no tag, so when it is offered back for reuse the tag check below
            // inflates a fresh row instead of casting it.
            LinearLayout layout = new LinearLayout( outer.getContext() );
            view1 = layout;
            layout.setBackgroundColor( listitem1.secondColor );
            // -1 is MATCH_PARENT; the height is dipToPx(1) and the colour is that item's
            // secondColor.
            view1.setLayoutParams( new android.widget.AbsListView.LayoutParams( -1, outer.appContext.dipToPx( 1 ) ) );
        }
        else
        {
            ItemHolder tempholder;
            if( view != null && view.getTag() != null )
            {
                tempholder = (ItemHolder) view.getTag();
                view1 = view;
            }
            else
            {
                view1 = inflater.inflate( AppUtil.getLayoutId( inflater.getContext(), "tzt_queryperiodvalidity_items" ), null );
                tempholder = new ItemHolder( outer );
                tempholder.labelView = (TextView) view1.findViewById( AppUtil.getViewId( AppState.activity, "tzt_querytext" ) );
                tempholder.priceView = (TextView) view1.findViewById( AppUtil.getViewId( AppState.activity, "tzt_querytext2" ) );
                tempholder.volumeView = (TextView) view1.findViewById( AppUtil.getViewId( AppState.activity, "tzt_querytext3" ) );
                view1.setTag( tempholder );
            }
            if( i < items.size() )
            {
                ListItem listitem = (ListItem) items.get( i );
                tempholder.labelView.setText( listitem.firstText );
                tempholder.labelView.setTextSize( listitem.textSize );
                tempholder.labelView.setTextColor( listitem.firstColor );
                tempholder.labelView.setWidth( listitem.firstWidth );
                tempholder.priceView.setText( listitem.secondText );
                tempholder.priceView.setTextSize( listitem.textSize );
                tempholder.priceView.setTextColor( listitem.secondColor );
                tempholder.priceView.setWidth( listitem.secondWidth );
                tempholder.priceView.setGravity( 17 );
                if( !outer.fiveLevel )
                {
                    // GONE (8) outside fiveLevel mode and VISIBLE (0) in it; both are set on every
                    // bind because a reused row may carry the other state.
                    tempholder.priceView.setVisibility( 8 );
                }
                else
                {
                    tempholder.priceView.setVisibility( 0 );
                }
                tempholder.volumeView.setText( listitem.thirdText );
                tempholder.volumeView.setTextSize( listitem.textSize );
                tempholder.volumeView.setTextColor( listitem.thirdColor );
                tempholder.volumeView.setWidth( listitem.thirdWidth );
                // With exactly three items the first row sits at BOTTOM (80) and the third at TOP
                // (48), while the middle row keeps the gravity it already had; any other count
                // centres rows vertically (16).
                if( items.size() == 3 )
                {
                    if( i == 0 )
                    {
                        ( (LinearLayout) view1 ).setGravity( 80 );
                    }
                    else if( i == 2 )
                    {
                        ( (LinearLayout) view1 ).setGravity( 48 );
                    }
                }
                else
                {
                    ( (LinearLayout) view1 ).setGravity( 16 );
                }
            }
            // Background and height are reset on every bind, with the height taken from the item's
            // own height field.
            ListItem listitem2 = (ListItem) items.get( i );
            view1.setBackgroundColor( AppUtil.listBackgroundColor );
            view1.setLayoutParams( new android.widget.AbsListView.LayoutParams( -1, listitem2.height ) );
        }
        return view1;
    }

    /**
     * 0 while no list is set, so no rows are requested.
     */
    public int getCount()
    {
        if( items != null )
            return items.size();
        return 0;
    }

    /**
     * With no list this returns Integer 0 instead of null.
     */
    public Object getItem( int i )
    {
        if( items != null )
            return items.get( i );
        return Integer.valueOf( 0 );
    }

    public long getItemId( int i )
    {
        return i;
    }

    public View getView( int i, View view, ViewGroup viewgroup )
    {
        View view1 = null;
        // Only 20184 and 20109 are handled; any other viewType makes getView return null.
        switch( viewType )
        {
            case 20184: 
                view1 = getJjsView( i, view, viewgroup );
                break;

            case 20109: 
                view1 = getQueryView( i, view, viewgroup );
                break;
        }
        return view1;
    }

    private List         items  = null;
    private DragListView listView;
    private LayoutInflater inflater;
    private int            viewType;
    final TrendPkSdLayout  outer;
}
