/*
 * Watches a DateFilterLayout's code input and queries once a new code of at least six characters
 * is typed. Every change to that input also reloads the layout's page.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.base.tztEditText;

class PasswordWatcher implements TextWatcher {
	private final tztEditText editText;
	final DateFilterLayout layout;

	PasswordWatcher(DateFilterLayout datefilterlayout, tztEditText tztedittext) {
		layout = datefilterlayout;

		editText = tztedittext;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		String s = editText.getText().toString();
		// Text changes in any other tztEditText are ignored.
		if (editText == layout.codeInput) {
			// query once at least six characters are entered and the code changed
			if (s.length() >= 6 && !s.equals(layout.stockCode)
					&& editText.hashCode() == layout.codeInput.hashCode()) {
				// Because the code is stored before querying, deleting and retyping the sixth
				// character hides instead of querying again.
				layout.stockCode = s;
				layout.orderSubmitted = false;
				layout.requestData(true);
				layout.appContext.hideKeyboard();
			} else {
				layout.onHide();
			}
			layout.reloadPage();
		}
	}
}
