/*
 * Records the chosen account: each spinner selection stores its position in the panel's
 * accountIndex, and onNothingSelected leaves the previous index in place.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.view.View;
import android.widget.AdapterView;

class ComboSelectListener implements AdapterView.OnItemSelectedListener {
    final TradeEntrustPanel owner;

    ComboSelectListener(TradeEntrustPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int selectIndex, long id) {
        this.owner.accountSpinner.getSelectedItem().toString();
        this.owner.accountIndex = selectIndex;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
