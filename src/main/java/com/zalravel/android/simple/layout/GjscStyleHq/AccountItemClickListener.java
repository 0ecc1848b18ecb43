package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

class AccountItemClickListener
    implements AdapterView.OnItemClickListener
{
    final AccountPopupWindow popup;

    AccountItemClickListener(AccountPopupWindow paramAccountPopupWindow)
    {
        this.popup = paramAccountPopupWindow;
    }

    /**
     * Copies the tapped account name into the account field and closes the popup.
     */
    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        TextView localTextView = (TextView)paramView.findViewById(AppUtil.getViewId(this.popup.owner.getContext(), "accText"));
        this.popup.owner.accountEdit.setText(localTextView.getText().toString());
        this.popup.dismiss();
    }
}
