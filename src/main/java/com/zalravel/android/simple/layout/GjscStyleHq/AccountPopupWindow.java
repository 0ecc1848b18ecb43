/*
 * Popup that lists saved accounts under the login view. It wires AccountListAdapter for the rows
 * and AccountItemClickListener for selection. It is focusable and dismisses on outside touches.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalravel.android.simple.app.AppUtil;

public class AccountPopupWindow extends PopupWindow
{
    final TradeLoginView owner;
    BaseAdapter adapter;
    int width;
    private ListView listView;

    public AccountPopupWindow(TradeLoginView loginView, View contentView, int popupWidth, int popupHeight)
    {
    	// The height shows at most five 45dp rows. For example, 8 accounts give 5×45dp and 2
    	// accounts give 90dp, while no accounts give a height of 0.
    	super(contentView, popupWidth, Math.min(5, 
    			loginView.accountNames.size()) * loginView.appContext.dpToPx(45));
        this.owner = loginView;
        // The row width is the page width minus 20dp on each side. It is used by the adapter, not
        // by the popup itself.
        this.width = (loginView.pageRect.width() - 2 * loginView.appContext.dpToPx(20));
        this.listView = ((ListView)contentView.findViewById(AppUtil.getViewId(loginView.getContext(), "listView")));
        this.listView.setDivider(loginView.getContext().getResources().getDrawable(AppUtil.getDrawableId(loginView.getContext(), "tzt_listview_divider_white")));
        this.adapter = new AccountListAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AccountItemClickListener(this));
        setFocusable(true);
        // A background drawable is set alongside outside-touchable so that touches outside the
        // popup close it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setTouchable(true);
        update();
    }
}
