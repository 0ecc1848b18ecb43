/*
 * On confirm, asks the OrderEntryPanel for its position list through requestPositionList. Cancel
 * does nothing, so a dismissed prompt sends no request.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import com.zalravel.android.simple.tool.ActionCallback;

class HidePageCallback implements ActionCallback {
    final OrderEntryPanel owner;

    HidePageCallback(OrderEntryPanel panel) {
        this.owner = panel;
    }

    @Override // com.zalravel.android.simple.tool.ActionCallback
    public void onConfirm() {
        this.owner.requestPositionList();
    }

    @Override // com.zalravel.android.simple.tool.ActionCallback
    public void onCancel() {
    }
}
