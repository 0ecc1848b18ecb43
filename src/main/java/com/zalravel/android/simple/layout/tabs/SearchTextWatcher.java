/*
 * Reacts to every edit of the StockSearchView field by re-reading its whole text. Text starting
 * with "." is compared, ignoring case, against three commands that open one of two pages or show
 * the host and trade source; any other dot text does nothing. Other non-empty text runs a search,
 * and emptying the field resets the list, keyword and history.
 */
package com.zalravel.android.simple.layout.tabs;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.graphics.Paint;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;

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
        // Reads the field itself rather than the callback arguments, so the checks see the full
        // current text.
        String stockCode = this.owner.searchEdit.getText().toString();
        if (!AppUtil.isEmpty(stockCode)) {
            // Since this runs on each keystroke, a command fires on its final character; a prefix
            // such as ".s" matches nothing.
            if (stockCode.startsWith(".")) {
                if (stockCode.toLowerCase().equals("..Ajax".toLowerCase())) {
                    this.owner.openPage(1625, true);
                } else if (stockCode.toLowerCase().equals(".acme".toLowerCase())) {
                    this.owner.openPage(1626, true);
                } else if (stockCode.toLowerCase().equals(".sys".toLowerCase())) {
                    final String str = "CFrom=" + this.owner.appContext.hostUrl + ";TFrom=" + AppState.config.tradeFrom;
                    this.owner.showMessage(str, 0);
                }
            } else {
                // While tab 1 is active, switches to the hot tab before searching.
                // The hot tab is shown as a tap on it shows it, but the field is kept: the tap's
                // switch (onTabClick) empties it, which wiped the character just typed.
                if (this.owner.currentTab == 1) {
                    this.owner.currentTab = 0;
                    this.owner.hotTab.setBackgroundColor(-1);
                    this.owner.hotTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    this.owner.historyTab.setBackgroundColor(Color.rgb(228, 228, 228));
                    // 257 lacks the underline bit (8), so the history tab loses its underline
                    // while the hot tab gains it.
                    this.owner.historyTab.getPaint().setFlags(257);
                }
                // Searches on every keystroke, with false as the second argument.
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
