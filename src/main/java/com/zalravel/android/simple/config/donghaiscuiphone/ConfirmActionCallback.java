/*
 * Confirm handler for a TradeEntrustPanel prompt: picks a request code and flag from the panel's
 * mode and sends the request with forceRefresh set. Cancel does nothing.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.tool.ActionCallback;

class ConfirmActionCallback implements ActionCallback {
    final TradeEntrustPanel owner;

    ConfirmActionCallback(TradeEntrustPanel panel) {
        this.owner = panel;
    }

    @Override // com.zalravel.android.simple.tool.ActionCallback
    public void onConfirm() {
        int requestCode;
        int flag;
        // Mode 0 sends 117, with flag 1 only when queryMode is 2 and 0 otherwise; any other mode
        // sends 403 with flag 1.
        if (this.owner.modeIndex == 0) {
            requestCode = 117;
        } else {
            requestCode = 403;
        }
        if (this.owner.modeIndex == 0) {
            flag = AppState.config.queryMode == 2 ? 1 : 0;
        } else {
            flag = 1;
        }
        this.owner.forceRefresh = true;
        this.owner.sendRequest(requestCode, flag);
    }

    @Override // com.zalravel.android.simple.tool.ActionCallback
    public void onCancel() {
    }
}
