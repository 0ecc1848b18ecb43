/*
 * Stores the "tztindexurl" system setting as PARAM_HTTPServer, then opens page 1608. The parameter
 * is set before the page opens.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;

class IndexUrlClickListener implements View.OnClickListener
{
    final TradeLoginView owner;

    IndexUrlClickListener(TradeLoginView loginView)
    {
        owner = loginView;
    }

    public void onClick(View v)
    {
        AppUtil.setParam("PARAM_HTTPServer", AppState.getSystemSettings().getValue("tztindexurl",1));
        owner.openPage(1608, true);
    }
}
