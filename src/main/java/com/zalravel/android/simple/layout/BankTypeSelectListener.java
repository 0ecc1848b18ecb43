/*
 * On each item selection, has the owning BankTransferPanel run resetPwdView with mode 2 and an
 * empty string on the nine banktype views. There is one for each of the bank2sc, sc2bank and
 * bankbalance forms, under the trade, traderzrq and tradefutures prefixes.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class BankTypeSelectListener implements AdapterView.OnItemSelectedListener {
	final BankTransferPanel panel;

	BankTypeSelectListener(BankTransferPanel banktransferpanel) {
		panel = banktransferpanel;
	}

	@Override
	public void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		// Returns before touching any view when no adapter view is passed; the selected position
		// and id are not used.
		if (adapterview == null)
			return;
		panel.resetPwdView(panel.findViewWithTag("trade_bank2sc_banktype"), 2, "");
		panel.resetPwdView(panel.findViewWithTag("trade_sc2bank_banktype"), 2, "");
		panel.resetPwdView(panel.findViewWithTag("trade_bankbalance_banktype"), 2, "");
		panel.resetPwdView(panel.findViewWithTag("traderzrq_bank2sc_banktype"), 2, "");
		panel.resetPwdView(panel.findViewWithTag("traderzrq_sc2bank_banktype"), 2, "");
		panel.resetPwdView(panel.findViewWithTag("traderzrq_bankbalance_banktype"), 2,
				"");
		panel.resetPwdView(panel.findViewWithTag("tradefutures_bank2sc_banktype"), 2,
				"");
		panel.resetPwdView(panel.findViewWithTag("tradefutures_sc2bank_banktype"), 2,
				"");
		panel.resetPwdView(panel.findViewWithTag("tradefutures_bankbalance_banktype"),
				2, "");
	}

	@Override
	public void onNothingSelected(AdapterView adapterview) {
	}
}
