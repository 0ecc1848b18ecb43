package com.zalravel.android.simple.config.donghaiscuiphone;

import android.view.View;

import com.zalravel.android.simple.app.AppState;

/**
 * Picks the request type for the order form's action button from its column; other columns use
 * 403 with request type 1.
 */
class TradeActionListener
        implements View.OnClickListener
{
    final OrderEntryPanel form;

    TradeActionListener(OrderEntryPanel entryPanel)
    {
        this.form = entryPanel;
    }

    @Override
    public void onClick(View v)
    {
        int tradeType = 403;
        int requestType = 1;
        switch (this.form.formInfo.columnIndex)
        {
            case 4003:
                tradeType = 415;
                break;
            case 4004:
                tradeType = 416;
                break;
            case 4025:
            	this.form.gridCached = true;
                // Trade mode 2 selects 418, any other mode 408.
                tradeType = AppState.config.tradeMode == 2 ? 418 : 408; 
                break;
            case 4026:
                // Only the first direction (into the credit account) uses 117 and a mode-dependent
                // request type; moving out keeps 403 with request type 1.
                if (this.form.directionIndex == 0) {
                    tradeType = 117;
                }
                requestType = this.form.directionIndex == 0 ? (AppState.config.tradeMode == 2 ? 1 : 0) : 1;
                this.form.gridCached = true;
                break;
        }
        this.form.sendRequest(tradeType, requestType);
    }
}
