/*
 * Records the chosen account type: each spinner selection stores its position in the panel's
 * accountTypeIndex, and onNothingSelected leaves the previous index in place.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.view.View;
import android.widget.AdapterView;

class StyleSelectListener implements AdapterView.OnItemSelectedListener {
    final TradeEntrustPanel owner;

    StyleSelectListener(TradeEntrustPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int selectIndex, long id) {
        this.owner.accountTypeSpinner.getSelectedItem().toString();
        this.owner.accountTypeIndex = selectIndex;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
