/*
 * Keeps FundSubscribePage.fundCode in step with a code box. At six or more characters it rejects
 * bad codes on wealth-product forms, selects the matching fundCodeList entry, hides the keyboard
 * and passes the box to setFieldValue with action 1.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zalravel.android.simple.app.AppUtil;

class FundCodeTextWatcher implements TextWatcher {
	private final EditText editText;
	final FundSubscribePage page;
	FundCodeTextWatcher(FundSubscribePage page,EditText editText) {
		this.page = page;
		this.editText=editText;
	}
	@Override
	public void afterTextChanged(Editable editable) {
	}
	@Override
	public void beforeTextChanged(CharSequence cs, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {
		// fundCode is overwritten on every change, including short or rejected text.
		page.fundCode = editText.getText().toString();
		if(page.fundCode.length()>=6)
		{
			// A rejected code shows message 941 and returns early, so neither the selection nor
			// reloadPage runs.
			if(AppUtil.isWealthProductPage(page.formInfo.formId) && !AppUtil.isValidCode(editText.getText().toString(),false))
			{
				page.showMessage(941,page.appContext.dialogTitle,"请输入正确的青禾基金代码!",1);
				return;
			}
			if(page.fundCodeList!=null&&page.fundCodeList.size()>0){
				int checkPos = page.fundCodeList.indexOf(page.fundCode);
				if(checkPos>=0)
				{
					page.selectedIndex=checkPos;
					page.restoreSelection(0,0);
				}
			}
			page.appContext.hideKeyboard();
			page.setFieldValue(editText, 1, "");
		}
		page.reloadPage();
	}
}
