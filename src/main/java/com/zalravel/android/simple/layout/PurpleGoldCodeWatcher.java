/*
 * Watches the owner's targetCodeInput and, when the text reaches six or more characters and
 * differs from targetCode, stores it. On wealth product pages it then shows error 941 if the
 * stricter isValidCode check fails; otherwise it hides the keyboard. Unlike the account-code
 * watcher it never refreshes the owner, and it never validates codes on other pages.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

/**
 * 紫金代码变化
 */
class PurpleGoldCodeWatcher implements TextWatcher {
	final FundOperationView owner;

	private final tztEditText codeField;

	PurpleGoldCodeWatcher(FundOperationView fundoperationview, tztEditText textedit) {
		owner = fundoperationview;
		codeField = textedit;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		if (codeField == owner.targetCodeInput) {
			String s = codeField.getText().toString();
			// targetCode is stored before validation, so the same invalid text arriving again
			// shows no second message.
			if (s.length() >= 6 && !s.equals(owner.targetCode)) {
				owner.targetCode = s;
				boolean flag = AppUtil.isWealthProductPage(owner.formInfo.formId) && !AppUtil.isValidCode(codeField.getText().toString(), false);
				if (flag) {
					owner.showMessage(941, owner.appContext.dialogTitle, "\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u7D2B\u91D1\u7406\u8D22\u4EA7\u54C1\u4EE3\u7801!", 1);
				} else {
					owner.appContext.hideKeyboard();
				}
			}
		}
	}
}
