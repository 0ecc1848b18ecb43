/*
 * Spinner listener that copies the chosen position into the TradeEntrustPanel's mode and direction
 * indexes. It then refreshes or re-requests data depending on the configured query mode.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.view.View;
import android.widget.AdapterView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.PadViewGroup;

class ModeSelectListener implements AdapterView.OnItemSelectedListener {
    final TradeEntrustPanel owner;

    ModeSelectListener(TradeEntrustPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.owner.modeIndex = this.owner.directionIndex = position;
        // queryMode 0 or 2 calls shouldRefresh(1, -1, 0); any other mode calls requestByMode(1).
        if (!(AppState.config.queryMode == 0 || AppState.config.queryMode == 2)) {
            this.owner.requestByMode(1);
        } else {
            this.owner.shouldRefresh(1, -1, 0);
        }
        // With the config disabled, the host group must be a PadViewGroup, and its selected tab
        // follows modeIndex.
        if (!AppState.config.enabled) {
            ((PadViewGroup) this.owner.appContext.unwrapGroup(this.owner.hostView)).selectTab(this.owner.modeIndex);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
