/*
 * Opens a choice dialog (id 936) listing the first column of every row in the owner's accountRows,
 * reporting to owner.self, then clears the owner's result.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.ConfirmDialog;

/**
 * 账号点击事件
 */
class AccountPickerClickListener implements View.OnClickListener {
	final FundOperationView owner;

	AccountPickerClickListener(FundOperationView fundoperationview) {
		owner = fundoperationview;
	}

	@Override
	public void onClick(View view) {
		// Does nothing while a request is pending or before any account rows exist.
		if (owner.waitingForResult || owner.accountRows == null)
			return;
		String as[] = new String[owner.accountRows.length];
		for (int i = 0; i < owner.accountRows.length; i++) {
			// as[i] is taken from row i, so a position in the dialog list matches the same row of
			// accountRows.
			as[i] = owner.accountRows[i][0];
		}

		new ConfirmDialog(AppState.activity, owner.self, 936, "\u9009\u62E9\u8D26\u53F7", as);
		owner.clearResult();
	}
}
