/*
 * Forwards only the after-change callback of one field to FormPageLayout.bindEditText, so the form
 * re-reads that field once each edit is applied; the before and during callbacks are left empty.
 */
package com.zalravel.android.simple.base;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tells the form after each edit of one of its fields (FormPageLayout.addTextWatcher).
 */
class EditTextWatcher implements TextWatcher {
	final FormPageLayout form;
	final tztEditText editText;

	EditTextWatcher(FormPageLayout form, tztEditText editText) {
		this.form = form;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		form.bindEditText(editText);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
