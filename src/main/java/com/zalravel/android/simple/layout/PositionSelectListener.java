/*
 * Forwards each spinner selection to the owning FuturesOrderForm's onPositionChanged, with the
 * selected position and only for a non-null parent. Clearing the selection does nothing.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class PositionSelectListener implements AdapterView.OnItemSelectedListener {
	final FuturesOrderForm owner;

	PositionSelectListener(final FuturesOrderForm owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(final AdapterView parent, final View view,
			final int position, final long id) {
		if (parent != null) {
			owner.onPositionChanged(position);
		}
	}

	@Override
	public void onNothingSelected(final AdapterView parent) {
	}
}
