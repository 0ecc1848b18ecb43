/*
 * Keeps RepayView's selected contract in step with its serial spinner: each selection stores the
 * position as secondSelection and shows that contract's owed amount, while clearing the selection
 * changes nothing.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.view.View;
import android.widget.AdapterView;

class SerialSpinnerListener implements AdapterView.OnItemSelectedListener {
    final RepayView owner;

    SerialSpinnerListener(RepayView repayView) {
        owner = repayView;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        owner.secondSelection = position;
        owner.owedValue.setText(((String[]) owner.contactList.get(position))[1]);
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }
}
