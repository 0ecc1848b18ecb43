/*
 * Reacts to edits of an OtcFundSubscribePage code field. A six-character code that differs from
 * the owner's fundCode is applied to the field, while a partial code calls the owner's onHide.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.base.tztEditText;

class CodeLengthWatcher implements TextWatcher {
	private final tztEditText editText;

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before,int count) {
		if (editText != null) {
			String code = editText.getText().toString();
			if ((code != null) && (code.length() == 6)
					&& (!code.equals(owner.fundCode))) {
				owner.applyFieldValue(editText, 1, "");
			} else if ((code.length() > 0) && (code.length() < 6)) {
				owner.onHide();
			}
		}
	}

	CodeLengthWatcher(OtcFundSubscribePage owner, tztEditText editText) {
		this.owner = owner;
		this.editText = editText;

	}

	private final OtcFundSubscribePage owner;
}
