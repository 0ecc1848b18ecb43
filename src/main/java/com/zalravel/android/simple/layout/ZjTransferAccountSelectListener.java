/*
 * On each item selection, has the MultiBankTransferPanel apply state 2 with an empty string to the
 * zj2zj zhuanrufundaccount view; a null adapter view changes nothing.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class ZjTransferAccountSelectListener implements
		AdapterView.OnItemSelectedListener {
	final MultiBankTransferPanel tradeView;

	ZjTransferAccountSelectListener(MultiBankTransferPanel fundtradeview) {
		tradeView = fundtradeview;
	}

	@Override
	public void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		if (adapterview == null)
			return;
		tradeView.applyTagState(tradeView.findViewWithTag("trade_zj2zj_zhuanrufundaccount"), 2,
				"");
	}

	@Override
	public void onNothingSelected(AdapterView adapterview) {
	}
}
