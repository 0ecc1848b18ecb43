/*
 * Dialog callback in which confirming refills the login view's account type spinner and cancelling
 * does nothing.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import com.zalravel.android.simple.tool.ActionCallback;

class LoginActionCallback
    implements ActionCallback
{
    final TradeLoginView owner;

    LoginActionCallback(TradeLoginView loginView)
    {
        owner = loginView;
    }

    public void onConfirm()
    {
        owner.fillAccountTypeSpinner();
    }

    public void onCancel()
    {
    }
}
