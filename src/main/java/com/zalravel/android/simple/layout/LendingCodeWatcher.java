/*
 * Text watcher that turns a typed code of at least six characters into the lending page's current
 * code and asks the page for that code's data.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * The code inputs of the securities-lending page: a whole new code (six characters) becomes the
 * page's stockCode and asks for that field's data (setFieldValue action 1).
 */
class LendingCodeWatcher implements TextWatcher {
	final MarginLendingPage owner;

	private final EditText input;

	LendingCodeWatcher(MarginLendingPage owner, EditText editText) {
		this.owner = owner;
		this.input = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String code = input.getText().toString();
		// The equality check stops a repeat request for the same code: after "600000", deleting to
		// "60000" sends nothing, and retyping the "0" gives "600000", which equals stockCode, so
		// nothing is sent again.
		if (code.length() >= 6 && !code.equals(owner.stockCode)) {
			owner.stockCode = code;
			owner.setFieldValue(input, 1, "");
		}
	}
}
