package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

class ShowSafeTypeClickListener implements View.OnClickListener
{
    final TradeLoginView owner;

    ShowSafeTypeClickListener(TradeLoginView paramTradeLoginView)
    {
        owner = paramTradeLoginView;
    }

    public void onClick(View paramView)
    {
        owner.showSafeTypeDialog();
    }
}
