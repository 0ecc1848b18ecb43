/*
 * Tap handler that dispatches action 10048 through the host view's group. It passes the
 * "tztupdatekhurl" system setting as the argument.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;

class AppDownloadClickListener implements View.OnClickListener
{
    final TradeLoginView owner;

    AppDownloadClickListener(TradeLoginView loginView)
    {
        owner = loginView;
    }

    public void onClick(View v)
    {
        AppUtil.getParam("PARAM_HTTPServer", true);
        owner.appContext.unwrapGroup(owner.hostView).dispatch(owner, 10048, AppState.getSystemSettings().getValue("tztupdatekhurl",1));
    }
}
