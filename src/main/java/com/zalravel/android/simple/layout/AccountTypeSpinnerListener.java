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
    public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        owner.offsetG = paramInt;
    }

    @Override
    public void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
