/*
 * Combines a text watcher for one password field with static screen bounds. After each text change
 * the watcher checks the field's length, and at exactly six characters the owner's app context
 * hides the keyboard.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.tztEditText;

/**
 * The password fields of the fund transfer page (brokers 2700 and 2702): a complete six-digit
 * password closes the keyboard. It also holds the screen area that the fund pages are laid out in.
 */
class ScreenUtil implements TextWatcher {
	/** The screen area that the pages fill, as the app holds it when the class is first used. */
	static int left = 0;
	static int top = 0;
	static int width = AppState.getScreenWidth();
	static int height = AppState.getScreenHeight();
	/**
	 * Starts out equal to height; both fields are static and not final, so they are shared by
	 * every instance and can be reassigned.
	 */
	static int screenHeight = height;

	final FundTransferLayout owner;
	/**
	 * The field whose length is checked. onTextChanged reads this field rather than its
	 * CharSequence argument, so the watcher must be attached to this same edit.
	 */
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
		// The keyboard closes only at length exactly six. Typing the sixth digit hides it, a
		// seventh does not, and deleting back to six hides it again.
		if (edit.getText().length() == 6)
			owner.appContext.hideKeyboard();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
