/*
 * Watches a WealthProductTradePage code field and copies each edit into the owner's stockCode.
 * Once the text reaches six characters, it validates the code, selects the matching list entry and
 * applies the field, then reloads the page.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zalravel.android.simple.app.AppUtil;

class AmountTextWatcher implements TextWatcher {
	private final EditText editText;

	public void afterTextChanged(Editable s) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * An invalid code on a wealth product page returns early, so reloadPage is skipped for that
	 * edit.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {	
		owner.stockCode = editText.getText().toString();
		if (owner.stockCode.length() >= 6)
		{
			if (com.zalravel.android.simple.app.AppUtil.isWealthProductPage(owner.formInfo.pageId)) {
				boolean bok = AppUtil.isValidCode(editText.getText()
						.toString(), false);
				if (!bok) {
					owner.showMessage(941, owner.appContext.dialogTitle, "请输入正确的青松理财产品代码!", 1);
					return;
				}
			}
			if (owner.listNames != null && owner.listNames.size() > 0) {
				// indexOf matches only an exact entry, e.g. "600000" stored at index 2 sets
				// selectedIndex to 2.
				int nIndex = owner.listNames.indexOf(owner.stockCode);
				if (nIndex >= 0) {
					owner.selectedIndex = nIndex;
					owner.refreshProductView(0);
				}
			}
			owner.appContext.hideKeyboard();
			owner.applyFieldValue(editText, 1, "");
		}
		owner.reloadPage();
	}

	private final WealthProductTradePage owner;

	AmountTextWatcher(WealthProductTradePage owner, EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}
}
