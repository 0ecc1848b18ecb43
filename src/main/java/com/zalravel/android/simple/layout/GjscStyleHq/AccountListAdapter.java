/*
 * Feeds the account popup's list straight from the login view's accountNames list. Each row shows
 * the name, a delete button and a selected mark.
 */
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

    AccountListAdapter(AccountPopupWindow accountPopup)
    {
    	popup = accountPopup;
    }

    public int getCount()
    {
        // Because the count and items come live from accountNames, removing a name and calling
        // notifyDataSetChanged is enough to refresh the list.
        return popup.owner.accountNames.size();
    }

    public Object getItem(int position)
    {
        return popup.owner.accountNames.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call and convertView is never reused.
        LinearLayout row = (LinearLayout)LayoutInflater.from(popup.owner.getContext()).inflate(AppUtil.getLayoutId(popup.owner.getContext(), "tzt_accountlist_listitem"), null);
        ImageView selectedImage = (ImageView)row.findViewById(AppUtil.getViewId(popup.owner.getContext(), "selectedImage"));
        TextView accountText = (TextView)row.findViewById(AppUtil.getViewId(popup.owner.getContext(), "accText"));
        ImageView deleteImage = (ImageView)row.findViewById(AppUtil.getViewId(popup.owner.getContext(), "delImage"));
        // The delete handler captures this position when the row is built, and it relies on
        // notifyDataSetChanged to rebuild rows after a removal.
        deleteImage.setOnClickListener(new DeleteAccountClickListener(this, position));
        accountText.setText((String)popup.owner.accountNames.get(position));
        String selectedAccount;
        
        // Form 4020 marks the remembered Rzrq account, and every other form marks the default
        // account. Only a name that is exactly equal gets the selected image.
        if (popup.owner.formInfo.code == 4020)
            selectedAccount = popup.owner.appContext.rememberedRzrqAccount;
        else
            selectedAccount = popup.owner.appContext.defaultAccount;
        if (((String)popup.owner.accountNames.get(position)).equals(selectedAccount))
            selectedImage.setImageResource(AppUtil.getDrawableId(popup.owner.getContext(), "tzt_selectaccount"));
        // Rows use the popup's computed width and a 45dp height, which matches the per-row height
        // used to size the popup.
        row.setLayoutParams(new AbsListView.LayoutParams(popup.width, popup.owner.appContext.dpToPx(45)));
        return row;
    }
}
