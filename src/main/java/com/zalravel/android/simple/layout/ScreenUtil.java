package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.base.tztEditText;

/**
 * The password fields of the fund transfer page (brokers 2700 and 2702): a complete six-digit
 * password closes the keyboard.
 */
class ScreenUtil implements TextWatcher {
	final FundTransferLayout owner;
	private final tztEditText edit;

	ScreenUtil(FundTransferLayout owner, tztEditText edit) {
		this.owner = owner;
		this.edit = edit;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (edit.getText().length() == 6)
			owner.appContext.hideKeyboard();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
