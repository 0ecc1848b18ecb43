/*
 * Lets the user pick an entrust type on the order panel. Unless the panel is waitingForResult, a
 * click posts a refresh, sets isSelectingAccount and opens a choice dialog built from
 * currentEntrustTypes. When no types are loaded, a message is shown instead.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.ConfirmDialog;

class EntrustTypeClickListener implements OnClickListener {
	EntrustTypeClickListener(TradeOrderPanel panel) {
		owner = panel;
	}

	public void onClick(View view) {
		if (!owner.waitingForResult) {
			owner.postRefreshMessage();
			owner.isSelectingAccount = true;
			if (owner.currentEntrustTypes != null) {
				String strings[] = new String[owner.currentEntrustTypes.length];
				// Only column 0 of each row becomes a label, so the labels keep the row order of
				// currentEntrustTypes.
				for (int i = 0; i < owner.currentEntrustTypes.length; i++)
					strings[i] = owner.currentEntrustTypes[i][0];

				// Let the user pick one of the available entrust types
				new ConfirmDialog(
						AppState.activity, owner.self, 936,
						"\u9009\u62E9\u59D4\u6258\u65B9\u5F0F", strings);
				owner.clearResult();
			} else {
				owner.showMessage(941, "", "", 3);
			}
		}
	}

	final TradeOrderPanel owner;
}
