/*
 * Each pick in the trade address spinner overwrites ServerSettingView.tradeAddressIndex with the
 * new position. When the spinner reports no selection, the field keeps its last value instead of
 * being reset.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the chosen trade address index only; nothing else is updated here.
 */
class TradeAddressSelectListener implements AdapterView.OnItemSelectedListener {
	final ServerSettingView owner;

	TradeAddressSelectListener(ServerSettingView serversettingview) {
		owner = serversettingview;
	}

	@Override
	public void onItemSelected(android.widget.AdapterView adapterview, View view, int i, long l) {
		owner.tradeAddressIndex = i;
	}

	@Override
	public void onNothingSelected(android.widget.AdapterView adapterview) {
	}
}
