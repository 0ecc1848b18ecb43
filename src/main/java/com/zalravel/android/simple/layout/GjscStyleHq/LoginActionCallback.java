package com.zalravel.android.simple.layout.GjscStyleHq;

import com.zalravel.android.simple.tool.ActionCallback;

class LoginActionCallback
    implements ActionCallback
{
    final TradeLoginView owner;

    LoginActionCallback(TradeLoginView paramTradeLoginView)
    {
        owner = paramTradeLoginView;
    }

    public void onConfirm()
    {
        owner.fillAccountTypeSpinner();
    }

    public void onCancel()
    {
    }
}
