package com.zalravel.android.simple.layout.tabs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;

/**
 * Reacts to each keystroke in the search field: dot-prefixed inputs act as commands, other text
 * runs a search, and clearing resets results.
 */
class SearchTextWatcher implements TextWatcher {
    final StockSearchView owner;

    SearchTextWatcher(StockSearchView owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String stockCode = this.owner.searchEdit.getText().toString();
        if (!AppUtil.isEmpty(stockCode)) {
            // Inputs starting with "." never trigger a search; unmatched ones do nothing.
            if (stockCode.startsWith(".")) {
                if (stockCode.toLowerCase().equals("..Ajax".toLowerCase())) {
                    this.owner.openPage(1625, true);
                } else if (stockCode.toLowerCase().equals(".acme".toLowerCase())) {
                    this.owner.openPage(1626, true);
                } else if (stockCode.toLowerCase().equals(".sys".toLowerCase())) {
                    // Shows the host address and channel in a message.
                    final String str = "CFrom=" + this.owner.appContext.hostUrl + ";TFrom=" + AppState.config.tradeFrom;
                    this.owner.showMessage(str, 0);
                }
            } else {
                // While tab 1 is active, switches to the hot tab before searching.
                if (this.owner.currentTab == 1) {
                    this.owner.onTabClick((View) this.owner.hotTab);
                    // the tab's switch empties the field: the typed text is put back, and its change searches
                    this.owner.searchEdit.setText(stockCode);
                    this.owner.searchEdit.setSelection(stockCode.length());
                    return;
                }
                this.owner.doSearch(this.owner.searchEdit, false);
            }
        } else if (!AppUtil.isEmpty(stockCode) || !AppUtil.isEmpty(owner.keyword)) {
            this.owner.stockList = null;
            this.owner.keyword = "";
            this.owner.historyList.clear();
            this.owner.refreshSearch(false);
        }
    }
}
