/*
 * Spinner listener that switches the short trade login between its two password modes and resets
 * the second input field to match the chosen mode.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * The login mode of the short trade login: 0 communication password, 1 dynamic code. The choice
 * is kept in selectedIndex and shown as the second field's hint.
 */
class LoginModeSelectListener implements AdapterView.OnItemSelectedListener {
	final TradeLoginLayout owner;

	LoginModeSelectListener(TradeLoginLayout tradeLoginLayout) {
		owner = tradeLoginLayout;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.selectedIndex = position;
		if (owner.commPwdInput != null) {
			// The field is cleared on every switch, so text typed under one mode is never sent as
			// the other kind of password.
			owner.commPwdInput.setText("");
			owner.commPwdInput.setHint(position == 1 ? "请输入动态口令" : "请输入通讯密码");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
