package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

class AccountListAdapter extends BaseAdapter
{
    final AccountPopupWindow popup;

    AccountListAdapter(AccountPopupWindow paramAccountPopupWindow)
    {
    	popup = paramAccountPopupWindow;
    }

    public int getCount()
    {
        return popup.owner.accountNames.size();
    }

    public Object getItem(int paramInt)
    {
        return popup.owner.accountNames.get(paramInt);
    }

    public long getItemId(int paramInt)
    {
        return paramInt;
    }

    /**
     * Inflates a new row on every call instead of reusing convertView.
     */
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        LinearLayout localLinearLayout = (LinearLayout)LayoutInflater.from(popup.owner.getContext()).inflate(AppUtil.getLayoutId(popup.owner.getContext(), "tzt_accountlist_listitem"), null);
        ImageView localImageView1 = (ImageView)localLinearLayout.findViewById(AppUtil.getViewId(popup.owner.getContext(), "selectedImage"));
        TextView localTextView = (TextView)localLinearLayout.findViewById(AppUtil.getViewId(popup.owner.getContext(), "accText"));
        ImageView localImageView2 = (ImageView)localLinearLayout.findViewById(AppUtil.getViewId(popup.owner.getContext(), "delImage"));
        localImageView2.setOnClickListener(new DeleteAccountClickListener(this, paramInt));
        localTextView.setText((String)popup.owner.accountNames.get(paramInt));
        String str;
        
        // Form 4020 marks the credit account as selected; every other form marks the normal
        // account.
        if (popup.owner.formInfo.code == 4020)
            str = popup.owner.appContext.lastDate;
        else
            str = popup.owner.appContext.defaultAccount;
        if (((String)popup.owner.accountNames.get(paramInt)).equals(str))
            localImageView1.setImageResource(AppUtil.getDrawableId(popup.owner.getContext(), "tzt_selectaccount"));
        // Row height is fixed at 45dp, matching the popup's height calculation.
        localLinearLayout.setLayoutParams(new AbsListView.LayoutParams(popup.width, popup.owner.appContext.dpToPx(45)));
        return localLinearLayout;
    }
}
