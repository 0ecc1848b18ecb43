package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class StatusSpinnerListener implements AdapterView.OnItemSelectedListener {

    final FundTradeView3 owner;

    StatusSpinnerListener(FundTradeView3 owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int option, long index) {
        if (parent != null) {
            // The index is stored even when out of range. The status field is updated only for an
            // index inside statusOptions.
            owner.statusIndex = option;
            if (owner.statusIndex >= 0 && owner.statusIndex < owner.statusOptions.size()) {
                View queryBtn = owner.findViewWithTag("tradetty_dengji_status");
                owner.handleField(queryBtn, 2, "");
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
