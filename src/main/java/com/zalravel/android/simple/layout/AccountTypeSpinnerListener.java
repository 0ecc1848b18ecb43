/*
 * Connects a spinner to a TradeAccountView by writing each pick's zero-based position into the
 * owner's offsetG field. The position is stored as given, with no mapping or bound check, so
 * offsetG is only as valid as the spinner adapter's rows.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the chosen position in the owner. Clearing the selection leaves the last index in place.
 */
class AccountTypeSpinnerListener
        implements AdapterView.OnItemSelectedListener {
    final TradeAccountView owner;

    AccountTypeSpinnerListener(TradeAccountView accountView) {
        this.owner = accountView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.offsetG = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
