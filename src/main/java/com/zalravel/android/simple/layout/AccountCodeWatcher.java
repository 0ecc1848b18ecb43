/*
 * Watches a FundOperationView code field and, once a new code of six or more characters is typed,
 * either shows error 941 or stores it as the owner's stockCode, refreshes the owner and hides the
 * keyboard; the other two TextWatcher callbacks do nothing.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

/**
 * 账号变化
 */
class AccountCodeWatcher implements TextWatcher {
	final FundOperationView owner;

	private final tztEditText codeField;

	AccountCodeWatcher(FundOperationView fundoperationview, tztEditText textedit) {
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
		// The watcher acts only when its field is the owner's codeInput, so an instance attached
		// to any other field ignores edits.
		if (codeField == owner.codeInput) {
			String s = codeField.getText().toString();
			if (AppUtil.isValidCode(s)) {
				// stockCode is stored before the wealth-page check, so identical text arriving
				// again is skipped; for example, "600000" triggers one refresh and retyping
				// "600000" does nothing.
				if (s.length() >= 6 && !s.equals(owner.stockCode) && codeField.getId() == owner.codeInput.getId()) {
					owner.stockCode = s;
					// On wealth product pages the code must also pass the stricter
					// isValidCode(text, false) check before any refresh happens.
					boolean flag = AppUtil.isWealthProductPage(owner.formInfo.formId) && !AppUtil.isValidCode(codeField.getText().toString(), false);
					if (flag) {
						owner.showMessage(941, owner.appContext.dialogTitle, "\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u7D2B\u91D1\u7406\u8D22\u4EA7\u54C1\u4EE3\u7801!", 1);
					} else {
						owner.refresh(true);
						owner.appContext.hideKeyboard();
					}
				}
			} else if (s.length() >= 6) {
				// A code that fails isValidCode raises no message while it is shorter than six
				// characters, so partial input is not reported.
				owner.showMessage(941, owner.appContext.dialogTitle, "\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u4EE3\u7801!", 1);
			}
		}
	}

}
