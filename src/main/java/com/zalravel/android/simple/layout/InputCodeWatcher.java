/*
 * Watches the order form's code field and copies each change into codeView. A valid code of six or
 * more characters that differs from stockCode is stored, resets confirmed, triggers
 * requestData(false) and starts polling. A valid shorter code stops polling and hides the page. An
 * invalid code of six or more characters shows an error dialog. Paths that don't return end in
 * reloadPage.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

class InputCodeWatcher implements TextWatcher {
	final FuturesOrderForm owner;

	private final tztEditText input;

	InputCodeWatcher(FuturesOrderForm owner, tztEditText editText) {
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
		String code = this.input.getText().toString();
		// Only the owner's own code field is acted on; edits to any other field are ignored.
		if (this.input == this.owner.codeEdit) {
			if (owner.codeView != null) {
				this.owner.codeView.setText(code);
			}
			if(AppUtil.isValidCode(code)){
				if(code.length() >= 6 && !code.equals(owner.stockCode)){
					owner.stockCode = code;
					owner.confirmed = false;
					owner.requestData(false);
					owner.appContext.clearFocus();
					owner.startPolling();
				} else {
					// same complete code as before: nothing to reload
					if (code.length() >= 6) {
						return;
					}
					owner.stopPolling();
					owner.onHide();
				}
			} else {
				if(code.length() >= 6){
					owner.showDialog(941, owner.appContext.dialogId, "请输入正确的代码!", 1);
					return;
				}
				owner.onHide();
			}
			owner.reloadPage();
		}
	}
}
