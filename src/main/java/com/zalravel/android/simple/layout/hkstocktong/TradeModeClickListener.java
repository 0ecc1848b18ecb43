/*
 * Opens the entrust type chooser on the order panel unless a request is pending. It focuses the
 * type view, sets isSelectingAccount and logs the click. It then shows a dialog built from column
 * 0 of each currentEntrustTypes row, with id 936 and the panel as receiver, and clears the result.
 * If no types are loaded, it shows message 941 instead.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalravel.android.simple.app.AppState;

class TradeModeClickListener implements OnClickListener {

	final HkStockOrderPanel tradeView;
	TradeModeClickListener(HkStockOrderPanel tradeView) {
		this.tradeView = tradeView ;
	}

	public void onClick(View v) {
		// While waitingForResult is set, the tap does nothing, not even move the focus.
		if (tradeView.waitingForResult)
			return;

		tradeView.entrustTypeView.setFocusable(true);
		tradeView.entrustTypeView.setFocusableInTouchMode(true);
		tradeView.entrustTypeView.requestFocus();

		tradeView.isSelectingAccount = true;
		tradeView.logEvent("m_oShiJiaWeiTuoTextView");

		if (tradeView.currentEntrustTypes != null) {
			String[] items = null;
			items = new String[tradeView.currentEntrustTypes.length];

			for (int i = 0; i < tradeView.currentEntrustTypes.length; i++) {
				items[i] = tradeView.currentEntrustTypes[i][0];
			}

			new com.zalravel.android.simple.base.ConfirmDialog(
					AppState.activity,
					tradeView.self, 936, "选择委托方式", items);
			tradeView.clearResult();
			return;
		}

		tradeView.showMessage(941, "", "", 3);
	}
}
