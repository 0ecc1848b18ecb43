/*
 * Watches the fund code field and acts only when its text is exactly six characters long. That
 * text becomes owner.stockCode, the keyboard is hidden, and onFieldAction runs for field action 1.
 * The other two callbacks are empty.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * The fund code field of the money fund pages (at most six digits): once the sixth digit is in,
 * it becomes the page's code, the keyboard closes and the page asks for that fund (150/151).
 */
class FundCodeWatcher implements TextWatcher {
	final MoneyFundTradeView owner;
	private final EditText editText;

	FundCodeWatcher(MoneyFundTradeView owner, EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The length is read from the field, not from the editable passed in. Typing a seventh
		// character or deleting back to five does nothing.
		if (editText.getText().length() == 6) {
			owner.stockCode = editText.getText().toString();
			owner.appContext.hideKeyboard();
			// the code field's own action (1): it becomes the pending tag and its query is sent
			owner.onFieldAction(editText, 1, owner.stockCode);
		}
	}
}
