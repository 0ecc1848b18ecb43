/*
 * On confirm, calls requestHoldings on the OrderEntryPanel. Cancel does nothing, so declining the
 * prompt leaves the panel's data as it is.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import com.zalravel.android.simple.tool.ActionCallback;

class ShowPageCallback implements ActionCallback {
    final OrderEntryPanel owner;

    ShowPageCallback(OrderEntryPanel panel) {
        this.owner = panel;
    }

    @Override // com.zalravel.android.simple.tool.ActionCallback
    public void onConfirm() {
        this.owner.requestHoldings();
    }

    @Override // com.zalravel.android.simple.tool.ActionCallback
    public void onCancel() {
    }
}
