/*
 * On each item selection, has the owning MultiBankTransferPanel apply state 2 with an empty string
 * to five tagged views. These are the banktype views of the bank2scmore, sc2bankmore, bankbalance
 * and zj2zj forms, plus the zj2zj zhuanrubank view.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class MoreBankTypeSelectListener implements AdapterView.OnItemSelectedListener {
	final MultiBankTransferPanel tradeView;

	MoreBankTypeSelectListener(MultiBankTransferPanel fundtradeview) {
		tradeView = fundtradeview;
	}

	@Override
	public void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		// Nothing is updated when no adapter view is passed.
		if (adapterview == null)
			return;
		tradeView.applyTagState(tradeView.findViewWithTag("trade_bank2scmore_banktype"), 2, "");
		tradeView.applyTagState(tradeView.findViewWithTag("trade_sc2bankmore_banktype"), 2, "");
		tradeView.applyTagState(tradeView.findViewWithTag("trade_bankbalance_banktype"), 2, "");
		tradeView.applyTagState(tradeView.findViewWithTag("trade_zj2zj_banktype"), 2, "");
		tradeView.applyTagState(tradeView.findViewWithTag("trade_zj2zj_zhuanrubank"), 2, "");
	}

	@Override
	public void onNothingSelected(AdapterView adapterview) {
	}
}
