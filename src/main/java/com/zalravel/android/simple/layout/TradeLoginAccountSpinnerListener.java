/*
 * Routes a pick from the login view's account type spinner or department spinner by comparing the
 * reporting spinner with each spinner the view owns. The account type spinner stores its position
 * in pendingIndex, and the department spinner stores the position minus one in rzrqIndex.
 * refreshAccountViews then runs for every pick.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the spinner selections used by the login flow.
 */
class TradeLoginAccountSpinnerListener implements AdapterView.OnItemSelectedListener {

    final TradeLoginView owner;

    TradeLoginAccountSpinnerListener(TradeLoginView tradeLoginView) {
        this.owner = tradeLoginView;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int pos, long id) {
        if (owner.accountTypeSpinner != null || owner.deptSpinner != null) {
            // Identifies the source spinner by hash code. If only one spinner exists, comparing
            // against the other one throws NullPointerException.
            if (adapterView.hashCode() == owner.accountTypeSpinner.hashCode()) {
                owner.pendingIndex = pos;
            } else if (adapterView.hashCode() == owner.deptSpinner.hashCode()) {
                // The department spinner's first entry maps to -1, so list lookups use rzrqIndex +
                // 1.
                owner.rzrqIndex = pos - 1;
            }
        }
        // This runs even when neither spinner exists, so the account views are redrawn on any
        // selection.
        owner.refreshAccountViews();
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }
}
