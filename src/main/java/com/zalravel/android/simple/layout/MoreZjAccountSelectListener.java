/*
 * When the selected account changes, refreshes the MultiBankTransferPanel's tagged views from its
 * lookup table. The key is the account code followed directly by the account type, rebuilt from
 * getAccountCode and getAccountType for each call. Three zjaccount views get lookupAccount of that
 * key and four kequjine views get lookupAvailable. The six bankpwd and zjpwd views get state -1,
 * and the zj2zj banktofundaccount view gets state 2, each with an empty string.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class MoreZjAccountSelectListener implements AdapterView.OnItemSelectedListener {
	final MultiBankTransferPanel tradeView;

	MoreZjAccountSelectListener(MultiBankTransferPanel fundtradeview) {
		tradeView = fundtradeview;
	}

	@Override
	public void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		// No view changes when no adapter view is passed; the selected position is never read,
		// only the panel's current account.
		if (adapterview == null)
			return;
		// Example: account code 123 with type 1 gives the lookup key 1231.
		tradeView.applyTagState(tradeView.findViewWithTag("trade_bank2scmore_zjaccount"), 2, tradeView.lookup
				.lookupAccount((new StringBuilder()).append(tradeView.getAccountCode())
						.append(tradeView.getAccountType()).toString()));
		tradeView.applyTagState(tradeView.findViewWithTag("trade_sc2bankmore_zjaccount"), 2,
				tradeView.lookup
						.lookupAccount((new StringBuilder())
								.append(tradeView.getAccountCode()).append(
										tradeView.getAccountType()).toString()));
		tradeView.applyTagState(tradeView.findViewWithTag("trade_bankbalance_zjaccount"), 2,
				tradeView.lookup.lookupAccount((new StringBuilder())
						.append(tradeView.getAccountCode()).append(tradeView.getAccountType())
						.toString()));
		tradeView.applyTagState(tradeView.findViewWithTag("trade_bank2scmore_kequjine"), 2, tradeView.lookup
				.lookupAvailable((new StringBuilder()).append(tradeView.getAccountCode())
						.append(tradeView.getAccountType()).toString()));
		tradeView.applyTagState(tradeView.findViewWithTag("trade_sc2bankmore_kequjine"), 2, tradeView.lookup
				.lookupAvailable((new StringBuilder()).append(tradeView.getAccountCode())
						.append(tradeView.getAccountType()).toString()));
		tradeView.applyTagState(tradeView.findViewWithTag("trade_bankbalance_kequjine"), 2, tradeView.lookup
				.lookupAvailable((new StringBuilder()).append(tradeView.getAccountCode())
						.append(tradeView.getAccountType()).toString()));
		// State -1 instead of 2 is used for the six password-tagged views, each with an empty
		// string.
		tradeView.applyTagState(tradeView.findViewWithTag("trade_bank2scmore_bankpwd"), -1, "");
		tradeView.applyTagState(tradeView.findViewWithTag("trade_sc2bankmore_bankpwd"), -1, "");
		tradeView.applyTagState(tradeView.findViewWithTag("trade_bankbalance_bankpwd"), -1, "");
		tradeView.applyTagState(tradeView.findViewWithTag("trade_bank2scmore_zjpwd"), -1, "");
		tradeView.applyTagState(tradeView.findViewWithTag("trade_sc2bankmore_zjpwd"), -1, "");
		tradeView.applyTagState(tradeView.findViewWithTag("trade_bankbalance_zjpwd"), -1, "");
		tradeView.applyTagState(tradeView.findViewWithTag("trade_zj2zj_kequjine"), 2, tradeView.lookup
				.lookupAvailable((new StringBuilder()).append(tradeView.getAccountCode())
						.append(tradeView.getAccountType()).toString()));
		tradeView.applyTagState(tradeView.findViewWithTag("trade_zj2zj_banktofundaccount"), 2, "");
	}

	@Override
	public void onNothingSelected(AdapterView adapterview) {
	}
}
