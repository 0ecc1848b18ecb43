/*
 * Feeds ServerSettingView.quoteAddressIndex. At save time, apply checks that index against the
 * quote address spinner's count before using it to pick the host.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the chosen quote address index only; no other state changes.
 */
class QuoteAddressSelectListener implements AdapterView.OnItemSelectedListener {
	final ServerSettingView owner;

	QuoteAddressSelectListener(ServerSettingView serversettingview) {
		owner = serversettingview;
	}

	@Override
	public void onItemSelected(android.widget.AdapterView adapterview, View view, int i, long l) {
		owner.quoteAddressIndex = i;
	}

	@Override
	public void onNothingSelected(android.widget.AdapterView adapterview) {
	}
}
