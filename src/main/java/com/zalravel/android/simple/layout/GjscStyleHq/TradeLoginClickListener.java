package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

/** 点击事件监听 */
class TradeLoginClickListener implements View.OnClickListener
{
    final TradeLoginView owner;

    TradeLoginClickListener(TradeLoginView paramTradeLoginView)
    {
        owner = paramTradeLoginView;
    }

    /**
     * Sends a click to the action matching which child view was clicked; unknown views do nothing.
     */
    public void onClick(View paramView)
    {
        if (paramView == null)
            return;
        if (paramView == owner.actionButton)
        {
            owner.performAction();
            return;
        }
        if (paramView == owner.loginButton)
        {
            owner.login();
            return;
        }
        if (paramView == owner.infoView)
        {
            owner.openPage(2061, true);
            return;
        }
        if (paramView == owner.validateImage)
            owner.verifyCode = owner.validateImage.generateCode();
    }
}
