/*
 * On tap it does nothing while a request is pending, shows a toast if the account field is empty,
 * and otherwise sends the owner's request with loginStep 2 (submit uses 1).
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class DeleteAccountClickListener implements View.OnClickListener {

    final TradeLoginView owner;

    DeleteAccountClickListener(TradeLoginView tradeLoginView) {
        this.owner = tradeLoginView;
    }

    @Override
    public void onClick(View view) {
        if (owner.waitingForResult) {
            return;
        }
        String accountNo = owner.accountText.getText().toString();
        if (accountNo.equals("")) {
            owner.showToast("没有可删除的交易账号!", 0);
        } else {
            owner.appContext.hideKeyboard();
            owner.loginStep = 2;
            owner.requestData(false);
        }
    }
}
