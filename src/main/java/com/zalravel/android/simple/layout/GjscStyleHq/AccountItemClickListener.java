/*
 * Copies the tapped row's account text into the login view's account field, then closes the popup.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

class AccountItemClickListener
    implements AdapterView.OnItemClickListener
{
    final AccountPopupWindow popup;

    AccountItemClickListener(AccountPopupWindow popupWindow)
    {
        this.popup = popupWindow;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The text is read from the row's "accText" view, which AccountListAdapter filled from
        // accountNames.
        TextView accountText = (TextView)view.findViewById(AppUtil.getViewId(this.popup.owner.getContext(), "accText"));
        this.popup.owner.accountEdit.setText(accountText.getText().toString());
        this.popup.dismiss();
    }
}
