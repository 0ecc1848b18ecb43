/*
 * Copies the watched field's text into the collateral transfer view on every change. One class
 * serves both fields, which are told apart by comparing the watched field with the view's code
 * input.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

/**
 * The collateral transfer page's inputs: a new code of six digits asks for its quote, the
 * quantity is kept as typed.
 */
class CollateralInputTextWatcher implements TextWatcher {
	final CollateralTransferView owner;
	private final tztEditText editText;

	CollateralInputTextWatcher(CollateralTransferView owner, tztEditText editText) {
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = editText.getText().toString();
		if (editText == owner.stockCodeInput) {
			// Shorter or non-numeric text, or the code already stored, does nothing, so only a
			// newly completed code triggers prepareOrderRequest, and stockCode is updated before
			// that call.
			if (text.length() >= 6 && AppUtil.isNumeric(text) && !text.equals(owner.stockCode)) {
				owner.stockCode = text;
				owner.prepareOrderRequest(false);
			}
		} else {
			owner.entrustVolume = text;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
