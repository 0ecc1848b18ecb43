/*
 * Restricts a field to numbers: getInputType asks the soft keyboard for decimal input, and
 * onKeyDown swallows key presses that would type any other character.
 */
package com.zalravel.android.simple.base;

import android.text.Editable;
import android.text.InputType;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.View;

/**
 * The digit filter of FormPageLayout.setDigitFilter: a number keyboard, and keys that type
 * anything but a digit or '.' are dropped.
 */
class FilterKeyListener extends TextKeyListener {
	final FormPageLayout form;

	FilterKeyListener(FormPageLayout form, Capitalize cap, boolean autoText) {
		super(cap, autoText);
		this.form = form;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
	}

	@Override
	public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
		int c = event.getUnicodeChar();
		// Returning true marks the key as handled, so it is dropped. Keys with no character (c ==
		// 0, such as delete or arrows) pass through to TextKeyListener.
		if (c != 0 && !Character.isDigit((char) c) && c != '.')
			return true;
		return super.onKeyDown(view, content, keyCode, event);
	}
}
