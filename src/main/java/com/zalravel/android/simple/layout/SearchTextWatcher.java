/*
 * Reacts to each edit of a StockSearchView's search box. Empty text is ignored, and so is text
 * equal to the current keyword. Text starting with a dot is matched against a fixed set of
 * commands. Any other text goes to handleSearchText, which sets the keyword and starts a lookup.
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.base.AppSettings;
import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;

class SearchTextWatcher implements TextWatcher {
	final StockSearchView owner;

	SearchTextWatcher(StockSearchView stocksearchview) {
		owner = stocksearchview;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads owner.searchEdit rather than the s argument, so the full current box text is used.
		String text = owner.searchEdit.getText().toString();
		if (AppUtil.isEmpty(text) == true) {
			return;
		}
		if (text.equals(owner.keyword) == false) {
			// Both sides are lowercased, so ".SKIN1" matches ".skin1". Dot text that matches no
			// command does nothing and starts no search.
			if (text.startsWith(".")) {
				if (text.toLowerCase().equals("..Ajax".toLowerCase())) {
					owner.setPendingPage(1625, true);
				} else if (text.toLowerCase().equals(".zalravel".toLowerCase())) {
					owner.setPendingPage(1626, true);
				} else if (text.toLowerCase().equals(".logcat".toLowerCase())) {
					AppState.setPackageWithProguard(false);
				} else if (text.toLowerCase().equals(".sys".toLowerCase())) {
					// The typed command is replaced by a summary of the host URL and trade source,
					// which postText then shows with flag 0.
					text = "CFrom=" + owner.appContext.hostUrl + ";" + "TFrom=" + AppState.config.tradeFrom;
					owner.postText(text, 0);
				} else if (text.toLowerCase().equals(".skin0".toLowerCase())) {
					// The skin setting is stored before applySkin runs, so the redraw uses the new
					// value.
					AppSettings.instance.setSkin("0");
					owner.appContext.applySkin();
				} else if (text.toLowerCase().equals(".skin1".toLowerCase())) {
					AppSettings.instance.setSkin("1");
					owner.appContext.applySkin();
				}
			} else {
				owner.handleSearchText(owner.searchEdit, false);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
