/*
 * On each item selection, has the owning BankTransferPanel run resetPwdView with mode 1 and an
 * empty string on twelve views found by tag. These are the bankpwd and zjpwd views of the bank2sc,
 * sc2bank and bankbalance forms, under both the trade and traderzrq prefixes.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class BankPwdSelectListener implements AdapterView.OnItemSelectedListener {
	final BankTransferPanel panel;

	BankPwdSelectListener(BankTransferPanel banktransferpanel) {
		panel = banktransferpanel;
	}

	@Override
	public void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		if (adapterview == null)
			return;
		// Each tag is looked up at call time; a tag that is not in the panel gives null from
		// findViewWithTag, and that null is passed on as is.
		panel.resetPwdView(panel.findViewWithTag("trade_bank2sc_bankpwd"), 1, "");
		panel.resetPwdView(panel.findViewWithTag("trade_bank2sc_zjpwd"), 1, "");
		panel.resetPwdView(panel.findViewWithTag("trade_sc2bank_bankpwd"), 1, "");
		panel.resetPwdView(panel.findViewWithTag("trade_sc2bank_zjpwd"), 1, "");
		panel.resetPwdView(panel.findViewWithTag("trade_bankbalance_bankpwd"), 1, "");
		panel.resetPwdView(panel.findViewWithTag("trade_bankbalance_zjpwd"), 1, "");
		panel.resetPwdView(panel.findViewWithTag("traderzrq_bank2sc_bankpwd"), 1, "");
		panel.resetPwdView(panel.findViewWithTag("traderzrq_bank2sc_zjpwd"), 1, "");
		panel.resetPwdView(panel.findViewWithTag("traderzrq_sc2bank_bankpwd"), 1, "");
		panel.resetPwdView(panel.findViewWithTag("traderzrq_sc2bank_zjpwd"), 1, "");
		panel.resetPwdView(panel.findViewWithTag("traderzrq_bankbalance_bankpwd"), 1, "");
		panel.resetPwdView(panel.findViewWithTag("traderzrq_bankbalance_zjpwd"), 1, "");
	}

	@Override
	public void onNothingSelected(AdapterView adapterview) {
	}
}
