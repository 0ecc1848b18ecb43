/*
 * Validates the login form on click. It checks the account input first, then the trade password,
 * and shows a message for the first one found empty. prepareTradeAccount runs only when both hold
 * text.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalravel.android.simple.app.AppUtil;

class TradeLoginClickListener implements OnClickListener {
	TradeLoginClickListener(TradeLoginView loginView) {
		owner = loginView;
	}

	public void onClick(View view) {
		if (AppUtil.isEmpty(owner.accountInput.getText().toString()))
			owner.showMessage(941, "", "\u8BF7\u8F93\u5165\u4EA4\u6613\u8D26\u53F7",
					3);
		else if (AppUtil.isEmpty(owner.tradePwdInput.getText()
				.toString()))
			owner.showMessage(941, "", "\u8BF7\u8F93\u5165\u4EA4\u6613\u5BC6\u7801",
					3);
		else
			owner.prepareTradeAccount();
	}

	final TradeLoginView owner;
}
