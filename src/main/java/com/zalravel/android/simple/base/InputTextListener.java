/*
 * A TextWatcher whose three callbacks do nothing; it holds the ConfirmDialog that made it, and an
 * edit reaches nothing beyond the field itself.
 */
package com.zalravel.android.simple.base;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the number field of input dialog 929. The field's number keyboard already keeps the
 * text to digits, and the confirm button reads the field, so an edit changes nothing else.
 */
class InputTextListener implements TextWatcher {
	/**
	 * Kept for the dialog it belongs to; no callback reads it.
	 */
	final ConfirmDialog owner;

	InputTextListener(ConfirmDialog owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
