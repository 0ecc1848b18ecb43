/*
 * Turns typing in a fund code EditText into a change of fund on the owning FundTradePage. Only
 * onTextChanged does work, and it reads the whole text of the EditText given at construction, not
 * the s argument. An accepted code goes into owner.fundCode and clears owner.initialized. It may
 * select the matching displayItems entry, then hides the keyboard and passes the code to
 * applyFieldValue with action 1. Any other text calls onHide, and both paths end in reloadPage.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zalravel.android.simple.app.AppUtil;

/**
 * Watches the fund code field; a code of at least 6 characters that differs from the current one,
 * or arrives while none is set, becomes the new fund code.
 */
class FundTradeCodeTextWatcher implements TextWatcher {
	private final EditText editText;

	public void afterTextChanged(Editable s) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String strTag = (String) editText.getTag();
		String code = editText.getText().toString();
		// Example: with fundCode "000001", typing "000002" is accepted. Retyping "000001" goes to
		// onHide unless fundCode is empty, and so does "00001", which is too short.
		if ((code != null) && (code.length() >= 6)
				&& ((!code.equals(owner.fundCode)) || AppUtil.isEmpty(owner.fundCode))) {
			// The code is stored before validation, so an invalid entry still replaces the
			// previous fund code.
			owner.fundCode = code;
			// initialized is cleared for every accepted code, even one that the wealth product
			// check then rejects.
			owner.initialized = false;
			// On a wealth product page the code must also pass AppUtil.isValidCode with false; a
			// failure shows message 941 with the dialog title.
			if (com.zalravel.android.simple.app.AppUtil.isWealthProductPage(owner.formInfo.pageId)) {
				boolean bok = AppUtil.isValidCode(editText.getText()
						.toString(), false);
				if (!bok) {
					owner.showMessage(941, owner.appContext.dialogTitle, "请输入正确的青松理财产品代码!", 1);
					return;
				}
			}
			if (owner.displayItems != null && owner.displayItems.size() > 0) {
				// Selects the matching list entry only when the code appears verbatim in
				// displayItems.
				int nIndex = owner.displayItems.indexOf(owner.fundCode);
				if (nIndex >= 0) {
					owner.selectedIndex = nIndex;
					owner.refreshProductView(0);
				}
			}
			owner.appContext.hideKeyboard();
			owner.applyFieldValue(editText, 1, owner.fundCode);

		} else {
			// Codes shorter than 6 characters, and unchanged codes, hide the dependent view
			// instead.
			owner.onHide();
		}

		// Runs on every text change except when wealth product validation fails above.
		owner.reloadPage();
	}

	private final FundTradePage owner;

	FundTradeCodeTextWatcher(FundTradePage owner, EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}
}
