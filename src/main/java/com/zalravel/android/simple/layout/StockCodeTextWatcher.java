/*
 * Watches a stock code field on the order panel. Once a complete new code is typed, it stores the
 * code, refreshes data without needRefresh, hides the keyboard and starts polling. Only
 * onTextChanged acts, and page types 16010 and 16011 skip it entirely.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;

class StockCodeTextWatcher implements TextWatcher {
	StockCodeTextWatcher(TradeOrderPanel panel, tztEditText tztedittext) {
		owner = panel;
		m_objEdit = tztedittext;
	}

	public void afterTextChanged(Editable editable) {
	}

	public void beforeTextChanged(CharSequence charsequence, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence charsequence, int start, int before,
			int count) {
		switch (owner.formInfo.pageType) {
		case 16010:
		case 16011:
			break;

		default:
			// Only edits to the panel's codeInput are examined; other fields just reload the page.
			if (m_objEdit == owner.codeInput) {
				String s = m_objEdit.getText().toString().trim();
				// An invalid code breaks out before reloadPage, so the page is left as it is.
				if (AppUtil.isValidCode(s)) {
					Logger.log("SetTextChanged",
							(new StringBuilder("STOCK.str=")).append(s)
									.append(";m_sStockCode=")
									.append(owner.stockCode).toString());
					// With maxCodeLength 6, typing "600000" over a different stored code
					// refreshes, "60000" calls onHide instead, and retyping the same six-character
					// code does neither.
					if (s.length() >= owner.maxCodeLength
							&& !s.equals(owner.stockCode)
							&& m_objEdit.hashCode() == owner.codeInput.hashCode()) {
						owner.stockCode = s;
						owner.needRefresh = false;
						owner.refreshData(false);
						owner.appContext.hideKeyboard();
						owner.startPolling();
					} else if (s.length() < owner.maxCodeLength)
						owner.onHide();
				} else {
					break;
				}
			}
			owner.reloadPage();
			break;
		}
	}

	private final tztEditText m_objEdit;
	final TradeOrderPanel owner;
}
