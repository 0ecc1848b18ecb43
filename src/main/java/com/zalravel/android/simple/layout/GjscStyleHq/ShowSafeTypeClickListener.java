/*
 * Click handler that opens the login view's safety type dialog.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

class ShowSafeTypeClickListener implements View.OnClickListener
{
    final TradeLoginView owner;

    ShowSafeTypeClickListener(TradeLoginView loginView)
    {
        owner = loginView;
    }

    public void onClick(View v)
    {
        owner.showSafeTypeDialog();
    }
}
