/*
 * Watches a code field on a FuturesSettingPage and reads the whole field on each change. Exactly
 * six characters that differ from owner.lastCode make the page rebuild its setting view through
 * updateSettingView with action 1. One to five characters call onHide. An empty field, more than
 * six characters, or a six-character code equal to lastCode changes nothing.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.base.tztEditText;

class FuturesSettingCodeWatcher implements TextWatcher {
	final FuturesSettingPage owner;

	private final tztEditText input;

	FuturesSettingCodeWatcher(FuturesSettingPage owner, tztEditText editText) {
		this.owner = owner;
		this.input = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (this.input != null) {
			String codeValue = this.input.getText().toString();
			// Only an exact six-character code that differs from lastCode triggers a rebuild.
			// lastCode is never set here, so a repeated six-character code still rebuilds.
			if ((codeValue != null) && (codeValue.length() == 6)
					&& (!codeValue.equals(owner.lastCode))) {
				this.owner.updateSettingView(this.input, 1, "");
			} else if(codeValue.length() > 0 && codeValue.length() < 6){
				this.owner.onHide();
			}
		}
	}
}
