/*
 * Opens a chooser for the spare entrust types on the order panel. It first moves focus to the
 * spare text view. It then builds the dialog items from column 0 of each spareTypes row and shows
 * the dialog with id 950, with the panel as receiver, before clearing the result. If spareTypes is
 * null, it shows message 941 instead.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalravel.android.simple.app.AppState;

class EntrustModeClickListener implements OnClickListener {

	final HkStockOrderPanel tradeView;
	EntrustModeClickListener(HkStockOrderPanel tradeView) {
		this.tradeView = tradeView;
	}

	public void onClick(View v) {
		tradeView.spareTextView.setFocusable(true);
		tradeView.spareTextView.setFocusableInTouchMode(true);
		tradeView.spareTextView.requestFocus();

		if (tradeView.spareTypes != null) {
			String[] items = null;
			items = new String[tradeView.spareTypes.length];

			for (int i = 0; i < tradeView.spareTypes.length; i++) {
				items[i] = tradeView.spareTypes[i][0];
			}

			new com.zalravel.android.simple.base.ConfirmDialog(
					AppState.activity, tradeView.self, 950, "选择委托方式", items);
			tradeView.clearResult();
			return;
		}

		tradeView.showMessage(941, "", "", 3);
	}
}
