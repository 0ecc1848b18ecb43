/*
 * Watches a tztEditText and acts only when it is the panel's stock-code input. It mirrors the text
 * to a label and validates it. A valid full-length code resets the price fields and fetches data;
 * shorter or invalid text stops polling.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

class PasswordWatcher implements TextWatcher {
    final TradeEntrustPanel owner;
    private final tztEditText input;

    PasswordWatcher(TradeEntrustPanel panel, tztEditText input) {
        this.owner = panel;
        this.input = input;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = input.getText().toString();
        if (input == owner.stockCodeInput) {
            if (owner.stockCodeLabel != null) {
                owner.stockCodeLabel.setText(text);
            }
            // An invalid code of six or more characters shows an error and returns without
            // reloadPage. Shorter invalid text stops polling and then reloads.
            if (!AppUtil.isValidCode(text)) {
                if (text.length() >= 6) {
                    owner.showMessage(941, owner.appContext.dialogTitle, "请输入正确的代码!", 1);
                    return;
                } else {
                    owner.stopPolling();
                }
            } else {
                owner.stockCode = text;
                // Valid code: six or more characters fetch current data and the stock list, while
                // fewer characters hide the panel and stop polling. Both paths end in reloadPage.
                if (text.length() >= 6) {
                    owner.needRefresh = false;
                    owner.requestCurrentData(false);
                    owner.appContext.hideKeyboard();
                    owner.matchedPrice = "";
                    owner.spareText = "";
                    owner.queryStockList();
                } else if (text.length() < 6) {
                    owner.onHide();
                    owner.stopPolling();
                } else {
                    return;
                }
            }
            owner.reloadPage();
        }
    }
}
