/*
 * Links a CardLoginView spinner to the view's offsetE field. Each pick stores its zero-based
 * position, and clearing the selection keeps the previous value because both callbacks otherwise
 * do nothing.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the selected spinner position in offsetE, which is sent as the product on page 1212.
 */
class CardSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final CardLoginView own;
	CardSpinnerSelectListener(CardLoginView p) {
		this.own = p;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.own.offsetE = position;
		return;
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		return;
	}
}
