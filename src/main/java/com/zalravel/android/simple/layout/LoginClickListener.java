/*
 * Click handler for the short trade login. It refuses empty passwords with a dialog and stores the
 * entered values on the shared last trade account. It then sets the layout to login step 1 and
 * refreshes it, which starts the login request.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.tool.AccountInfo;

/**
 * The login button of the short trade login (TradeLoginLayout): checks the trade password, and
 * the communication password or dynamic code where the page shows one, stores them on the last
 * trade account and starts login step 1 (request 100).
 */
class LoginClickListener implements View.OnClickListener {
	final TradeLoginLayout owner;

	LoginClickListener(TradeLoginLayout tradeLoginLayout) {
		owner = tradeLoginLayout;
	}

	@Override
	public void onClick(View view) {
		// Taps are ignored while a request is still pending, so one login cannot be sent twice.
		if (owner.waitingForResult)
			return;
		String tradePwd = owner.tradePwdInput.getText().toString();
		if (tradePwd.equals("")) {
			owner.showDialog(941, owner.appContext.dialogTitle, "交易密码不能为空!", 3);
			return;
		}
		// Without the second password row there is nothing to check, and "" is stored as the
		// communication password.
		String commPwd = owner.commPwdLayout != null ? owner.commPwdInput.getText().toString() : "";
		if (owner.commPwdLayout != null && commPwd.equals("")) {
			// selectedIndex 1 is the dynamic code, otherwise the communication password.
			owner.showDialog(941, owner.appContext.dialogTitle,
					owner.selectedIndex == 1 ? "动态口令不能为空!" : "通讯密码不能为空!", 3);
			return;
		}
		// The first login creates the shared account record that later requests read.
		if (AppState.lastJyAddress == null)
			AppState.lastJyAddress = new AccountInfo();
		AppState.lastJyAddress.password = tradePwd;
		// Only the field for the current mode is written; the other one keeps whatever value it
		// held before.
		if (owner.selectedIndex == 1)
			AppState.lastJyAddress.dynPwd = commPwd;
		else
			AppState.lastJyAddress.commPwd = commPwd;
		owner.appContext.hideKeyboard();
		owner.loginStep = 1;
		owner.refresh(false);
	}
}
