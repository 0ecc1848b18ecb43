/*
 * Bridges focus changes of one tztEditText to its FormPageLayout, passing the field it was built
 * for rather than the view in the event.
 */
package com.zalravel.android.simple.base;

import android.view.View;

/**
 * Tells the form when one of its fields gains or loses focus (FormPageLayout.setFocusListener).
 */
class EditFocusListener implements View.OnFocusChangeListener {
	final FormPageLayout form;
	final tztEditText editText;

	EditFocusListener(FormPageLayout form, tztEditText editText) {
		this.form = form;
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		form.onEditFocus(editText, hasFocus);
	}
}
