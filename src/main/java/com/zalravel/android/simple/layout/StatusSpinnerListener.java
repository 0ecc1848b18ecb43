package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

class StatusSpinnerListener implements AdapterView.OnItemSelectedListener {

    final CashProductView owner;

    StatusSpinnerListener(CashProductView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int option, long index) {
        if (parent != null) {
            // The chosen state is kept for the order (SERVICEFLAG); the spinner is not filled again
            // here, since filling it (handleField mode 2) selects the first state and calls this again.
            owner.statusIndex = option;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
