/*
 * Handles a tap on the trade login view's account-type control. The tap is ignored while a request
 * is pending. Otherwise it stores the chosen type in shared parameters, then opens form 2051: as a
 * page in local mode, or as a popup over the host group.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;

class AccountTypeClickListener implements View.OnClickListener {

    final TradeLoginView owner;

    AccountTypeClickListener(TradeLoginView tradeLoginView) {
        this.owner = tradeLoginView;
    }

    @Override
    public void onClick(View view) {
        if (owner.waitingForResult) {
            return;
        }
        owner.appContext.hideKeyboard();
        // Tab 0 means every type and stores "all". A later tab takes its code from the second
        // element of the String[] kept as the tab's tag, and its name from the tab's text.
        if (owner.tabViews != null && owner.tabViews.length > 0) {
            if (owner.tabIndex > 0) {
                AppUtil.setParam("PARAM_TRADE_ACCOUNTTYPE", ((String[]) owner.tabViews[owner.tabIndex].getTag())[1]);
                AppUtil.setParam("PARAM_TRADE_ACCOUNTTYPENAME", owner.tabViews[owner.tabIndex].getText().toString());
            } else {
                AppUtil.setParam("PARAM_TRADE_ACCOUNTTYPE", "all");
                AppUtil.getParam("PARAM_TRADE_ACCOUNTTYPENAME", true);
            }
        }
        if (AppState.config.localMode) {
            owner.openPage(2051, true);
        } else {
            owner.appContext.showPopup(2051, null, null, owner.appContext.unwrapGroup(owner.hostView));
        }
    }
}
