package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

class FillAccountTypeClickListener implements View.OnClickListener
{
    final TradeLoginView owner;

    FillAccountTypeClickListener(TradeLoginView paramTradeLoginView)
    {
        owner = paramTradeLoginView;
    }

    public void onClick(View paramView)
    {
        owner.fillAccountTypeSpinner();
    }
}
