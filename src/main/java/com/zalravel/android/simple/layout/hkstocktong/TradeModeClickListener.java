package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalravel.android.simple.app.AppState;

/**
 * Opens a picker over the entrust types, or sends request 941 when none are loaded; ignored while
 * busy.
 */
class TradeModeClickListener implements OnClickListener {

	final HkStockOrderPanel tradeView;
	TradeModeClickListener(HkStockOrderPanel tradeView) {
		this.tradeView = tradeView ;
	}

	public void onClick(View v) {
		if (tradeView.busy)
			return;

		tradeView.entrustTypeView.setFocusable(true);
		tradeView.entrustTypeView.setFocusableInTouchMode(true);
		tradeView.entrustTypeView.requestFocus();

		tradeView.isSelectingEntrust = true;
		tradeView.logEvent("m_oShiJiaWeiTuoTextView");

		if (tradeView.entrustTypes != null) {
			String[] items = null;
			items = new String[tradeView.entrustTypes.length];

			for (int i = 0; i < tradeView.entrustTypes.length; i++) {
				// Entry 0 of each row is the text shown in the picker.
				items[i] = tradeView.entrustTypes[i][0];
			}

			new com.zalravel.android.simple.base.ConfirmDialog(
					AppState.activity,
					tradeView.self, 936, "选择委托方式", items);
			tradeView.showPicker();
			return;
		}

		tradeView.sendTradeRequest(941, "", "", 3);
	}
}
