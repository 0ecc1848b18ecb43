/*
 * Watches the order panel's stock code field and, once a complete new code has been typed, makes
 * it the current code and starts loading its data. A change is acted on only when the watched
 * field is the panel's codeInput, compared by hash code. A complete code moves focus away from the
 * field, raises its length limit to 100, sends a request chosen by the form's function id,
 * refreshes the data, hides the keyboard and starts polling. A code one character short calls
 * onHide instead.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;

class StockCodeTextWatcher implements TextWatcher {

	final HkStockOrderPanel tradeView;
	private final tztEditText stockcodeEditText;

	StockCodeTextWatcher(HkStockOrderPanel tradeView,
			tztEditText stockcodeEditText) {
		this.tradeView = tradeView;
		this.stockcodeEditText = stockcodeEditText;
	}

	public void beforeTextChanged(java.lang.CharSequence s, int start,
			int count, int after) {

	};

	public void onTextChanged(java.lang.CharSequence s, int start,
			int before, int count) {
		Logger.log("SetTextChanged", "is stockcodeEditText "
				+ (stockcodeEditText.hashCode() == tradeView.codeInput
						.hashCode()));
		if (stockcodeEditText.hashCode() == tradeView.codeInput
				.hashCode()) {

			// When autoRefresh is false, the change is swallowed: the flag is set and the method
			// returns before reloadPage, so exactly one change is skipped.
			if (!tradeView.autoRefresh) {
				tradeView.autoRefresh = true;
				return;
			}

			String str = stockcodeEditText.getText().toString().trim();
			// Text rejected by isValidCode also returns before reloadPage.
			if (!AppUtil.isValidCode(str))
				return;

			Logger.log("SetTextChanged", "STOCK.str="
					+ str + ";m_sStockCode="
					+ tradeView.stockCode);

			// For example, with maxCodeLength 5, typing the fifth character of a code that differs
			// from stockCode loads that code. Deleting back to four characters calls onHide.
			if (str.length() == tradeView.maxCodeLength
					&& !str.equals(tradeView.stockCode)) {
				if (stockcodeEditText.hashCode() == tradeView.codeInput
						.hashCode()) {
					tradeView.stockCode = str;

					tradeView.needRefresh = false;
					tradeView.isQuickPriceChange = false;

					Logger.log("checkreqed",
							"str.length() == m_nStockReqLength");

					tradeView.clickedView.setFocusable(true);
					tradeView.clickedView.setFocusableInTouchMode(true);
					tradeView.clickedView.requestFocus();

					tradeView.codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							100) });
					Logger.log("setCountTextView",
							"================================");
					LinkRequest rec = null;
					// Only function ids 16010 and 16011 send a request, 5100 or 5101 respectively.
					// Any other id skips the request but still refreshes and starts polling.
					switch (tradeView.formInfo.functionId) {
					case 16010:
						rec = new LinkRequest(5100, 1, tradeView);
						break;
					case 16011:
						rec = new LinkRequest(5101, 1, tradeView);
						break;
					}
					if (rec != null) {
						rec.isLocal = false;
						rec.onSendDone();
					}

					tradeView.refreshData(false);
					tradeView.appContext.hideKeyboard();
					tradeView.startPolling();
				}
			} else if (str.length() == tradeView.maxCodeLength - 1) {
				tradeView.onHide();
			}
		}

		// Every path that reaches this point reloads the page, including changes that come from
		// other fields.
		tradeView.reloadPage();
	}

	public void afterTextChanged(android.text.Editable s) {

	}
}
