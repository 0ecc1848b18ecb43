/*
 * Flips the margin trade page to its counterpart and reopens it with the same stock code.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

/** 买卖切换按钮 */
class CodeSwitchClickListener implements View.OnClickListener
{
    final MarginTradePanel owner;

    CodeSwitchClickListener(MarginTradePanel panel)
    {
        owner = panel;
    }

    public void onClick(View v)
    {
        int i;
        // Form 4001 and 4022 go to 4003, and 4002 and 4023 go to 4004. Form 4003 goes back to 4001
        // and 4004 goes back to 4002. Any other form yields 0.
        switch (owner.formInfo.code)
        {
        case 4001:
        case 4022:
            i = 4003;
            break;
        case 4002:
        case 4023:
            i = 4004;
            break;
        case 4003:
            i = 4001;
            break;
        case 4004:
            i = 4002;
            break;
        default:
            i = 0;
            break;
        }
        // The stock code is stored before opening the page so that the new page starts on the same
        // stock.
        AppUtil.setParam("PARAM_STOCKCODE", owner.stockCode);
        owner.openPage(i, false);
    }
}
