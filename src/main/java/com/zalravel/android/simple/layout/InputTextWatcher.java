/*
 * Text watcher shared by the stock code and quantity inputs, which it tells apart by comparing its
 * own edit text with the owner's fields. A stock code edit updates the code label, and numeric
 * text decides the next step: reset the order for a new code, keep or drop the loaded stock info,
 * or hide the stock controls. A quantity edit only updates entrustVolume.
 */
package com.zalravel.android.simple.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

/**
 * InputTextWatcher - 输入框监听
 */
class InputTextWatcher implements TextWatcher {
	
	final OrderEntryView owner;
	private final tztEditText editText;
	
	InputTextWatcher(OrderEntryView mainPage, tztEditText stockCodeEditText) {
		owner = mainPage;
		editText = stockCodeEditText;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String inputText = editText.getText().toString();
		
		if (editText == owner.stockCodeInput) {
			// 股票代码输入框
			if (owner.stockCodeLabel != null) {
				owner.stockCodeLabel.setText(inputText);
			}
			
			if (AppUtil.isNumeric(inputText)) {
				// A numeric code of six or more digits that differs from stockCode resets the
				// order; retyping the current stockCode takes the next branch instead.
				if (inputText.length() >= 6 && !inputText.equals(owner.stockCode)) {
					// 输入了新的6位以上代码
					owner.stockCode = inputText;
					owner.entrustMode = 0;
					owner.orderInProgress = false;
					// 重置下单对象
					owner.prepareOrderRequest(false);
					// 重新加载界面
					owner.layoutUtils.reloadLayout();
					
					// 清空流水号
					if (owner.hasSerialRow) {
						owner.serialValue.setText("");
					}

					owner.refreshAccount();
				} else if (inputText.length() >= 6) {
					// The same code keeps the stock information loaded for it; only another
					// code's is dropped.
					if (!inputText.equals(owner.contactStockCode)) {
						owner.clearStockInfo();
					}
					// Returning here skips refreshState when the code is unchanged.
					return;
				} else {
					// 不足6位数，隐藏股票相关控件
					owner.clearStockInfo();
					owner.onHide();
				}
			}
			
			// Non-numeric text skips every branch above but still reaches this refresh.
			owner.refreshState();
		} else if (editText == owner.quantityInput) {
			// 数量输入框
			owner.entrustVolume = inputText;
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}
}
