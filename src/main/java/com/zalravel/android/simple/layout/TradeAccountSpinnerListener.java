/*
 * Copies the account spinner's selected position into the owning TradeAccountView's offsetE, so
 * offsetE always holds the last row picked; when the spinner reports no selection, offsetE keeps
 * its previous value.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * The account spinner of the trade account page: its position is the account row sent.
 */
class TradeAccountSpinnerListener implements AdapterView.OnItemSelectedListener {
	final TradeAccountView owner;

	TradeAccountSpinnerListener(TradeAccountView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.offsetE = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
