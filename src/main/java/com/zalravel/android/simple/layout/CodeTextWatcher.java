/*
 * Reacts to edits in a FundSubscribeView code box: a new code of six or more characters is stored,
 * cached stock names are cleared, data is requested and the keyboard is hidden.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

//代码输入框
class CodeTextWatcher implements TextWatcher {
	private final EditText editText;
	final FundSubscribeView view;
	CodeTextWatcher(FundSubscribeView view,EditText editText) {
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
		final String text=editText.getText().toString();//变化后的代码
		// Shorter text, or a code equal to view.fundCode, only reloads the page, so setting the
		// same code again sends no new request.
		if(text.length()>=6&&!text.equals(view.fundCode))
		{
			view.fundCode=text;
			view.stockNames = null;
			view.requestData(false);
			view.appContext.hideKeyboard();
		}
		view.reloadPage();
	}
}
