/*
 * Overwrites ServerSettingView.tradePortIndex with the port spinner's position on every pick. When
 * the spinner reports no selection, the field keeps its earlier value rather than being reset.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the chosen trade port position for later use; nothing is applied here.
 */
class TradePortSelectListener implements AdapterView.OnItemSelectedListener {
	final ServerSettingView owner;

	TradePortSelectListener(ServerSettingView serversettingview) {
		owner = serversettingview;
	}

	@Override
	public void onItemSelected(android.widget.AdapterView adapterview, View view, int position, long id) {
		owner.tradePortIndex = position;
	}

	@Override
	public void onNothingSelected(android.widget.AdapterView adapterview) {
	}
}
