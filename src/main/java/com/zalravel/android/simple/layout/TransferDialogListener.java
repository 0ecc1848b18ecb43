/*
 * When a dialog is confirmed, calls requestStockList on the owning OrderEntryView; cancelling does
 * nothing.
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.tool.ActionCallback;

class TransferDialogListener implements ActionCallback {
    final OrderEntryView owner;

    TransferDialogListener(OrderEntryView view) {
        owner = view;
    }

    @Override
    public void onConfirm() {
        owner.requestStockList();
    }

    @Override
    public void onCancel() {
    }
}
