/*
 * Watches the TradeView code box: a code of six or more characters that differs from stockCode is
 * stored, the keyboard hidden and the box sent with action 1, which starts the code query; every
 * edit reloads the page.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class TradeCodeTextWatcher implements TextWatcher {
	private final EditText editText;
	final TradeView view;
	TradeCodeTextWatcher(TradeView view,EditText editText) {
		this.view = view;
		this.editText=editText;
	}
	@Override
	public void afterTextChanged(Editable editable) {
	}
	@Override
	public void beforeTextChanged(CharSequence cs, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {
		String code = editText.getText().toString();
		if(!(code.length()<6||code.equals(view.stockCode)))
		{
			view.stockCode = code;
			view.appContext.hideKeyboard();
			view.sendViewValue(editText, 1, "");
		}
		view.reloadPage();
	}
}
