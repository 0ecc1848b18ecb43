/*
 * Routes taps from the login view's controls to its actions, comparing views by identity.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

/** 点击事件监听 */
class TradeLoginClickListener implements View.OnClickListener
{
    final TradeLoginView owner;

    TradeLoginClickListener(TradeLoginView loginView)
    {
        owner = loginView;
    }

    public void onClick(View v)
    {
        if (v == null)
            return;
        // The action button runs performAction and the login button logs in. The info view opens
        // page 2061, the captcha image regenerates its code, and any other view does nothing.
        if (v == owner.actionButton)
        {
            owner.performAction();
            return;
        }
        if (v == owner.loginButton)
        {
            owner.login();
            return;
        }
        if (v == owner.infoView)
        {
            owner.openPage(2061, true);
            return;
        }
        if (v == owner.validateImage)
            owner.verifyCode = owner.validateImage.generateCode();
    }
}
