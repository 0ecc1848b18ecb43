/*
 * Tap handler that draws a new captcha and stores its code in the login view.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

/**
 * 更新验证码
 *
 */
class RefreshCaptchaClickListener
    implements View.OnClickListener
{
    final TradeLoginView owner;

    RefreshCaptchaClickListener(TradeLoginView loginView)
    {
        owner = loginView;
    }

    public void onClick(View v)
    {
        owner.verifyCode = owner.validateImage.generateCode();
    }
}
