/*
 * Copies a MoneyFundTradeView code box into stockCode. At six characters it checks wealth-product
 * codes, picks the matching fundNames entry through fillSelectedFund(0), hides the keyboard and
 * passes the box to setFieldValue with action 1. Every path except a rejected code ends in
 * reloadPage.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zalravel.android.simple.app.AppUtil;

/**
 * Same flow as FundCodeTextWatcher, applied to stockCode and fundNames on MoneyFundTradeView.
 */
class ProductCodeTextWatcher implements TextWatcher {
	private final EditText editText;
	final MoneyFundTradeView view;
	ProductCodeTextWatcher(MoneyFundTradeView view,EditText editText) {
		this.view = view;
		this.editText=editText;
	}
	@Override
	public void afterTextChanged(Editable editable) {
	}
	@Override
	public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {
		view.stockCode = editText.getText().toString();
		if(view.stockCode.length()>=6){
			// A rejected code leaves stockCode holding the bad text and skips reloadPage.
			if(AppUtil.isWealthProductPage(view.formInfo.formId) && !AppUtil.isValidCode(editText.getText().toString(),false)){
				view.showMessage(941,view.appContext.dialogTitle,"请输入正确的青禾产品代码!",1);
				return;
			}
			if(view.fundNames!=null&&view.fundNames.size()>0){
				// indexOf compares with equals, so the code must match an entry exactly; -1 leaves
				// selectedIndex unchanged.
				int checkPos = view.fundNames.indexOf(view.stockCode);
				if(checkPos>=0){
					view.selectedIndex=checkPos;
					view.fillSelectedFund(0);
				}
			}
			view.appContext.hideKeyboard();
			view.setFieldValue(editText, 1, "");
		}
		view.reloadPage();
	}
}
