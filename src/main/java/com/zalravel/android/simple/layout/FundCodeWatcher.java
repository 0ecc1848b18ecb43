package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * The fund code field of the money fund pages (at most six digits): once the sixth digit is in,
 * the keyboard closes and the page asks for its funds again.
 */
class FundCodeWatcher implements TextWatcher {
	final FundTradeView2 owner;
	private final EditText editText;

	FundCodeWatcher(FundTradeView2 fundTradeView2, EditText editText) {
		owner = fundTradeView2;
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
		if (editText.getText().length() == 6) {
			owner.appContext.hideKeyboard();
			owner.sendFundQuery(false);
		}
	}
}
