/*
 * Confirm-button handler for a ConfirmDialog. When sharing is ticked, it extends the dialog's
 * dataKey and sends a share request through the anchor panel, and then it dismisses the dialog.
 */
package com.zalravel.android.simple.base;

import android.view.View;

import com.zalravel.android.simple.layout.TradeOrderPanel;

class ConfirmClickListener implements View.OnClickListener {
    final ConfirmDialog owner;
    private final View anchorView;

    ConfirmClickListener(ConfirmDialog dialog, View view) {
        this.owner = dialog;
        this.anchorView = view;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (v != null) {
            if (this.owner.shareBox.isChecked()) {
                ConfirmDialog dialog = this.owner;
                // Example: "a=1" with the remark "hi" becomes "a=1\r\nremark=hi". With the remark
                // box unticked, an empty remark= line is still appended. anchorView must be a
                // TradeOrderPanel or the cast fails.
                dialog.dataKey = String.valueOf(dialog.dataKey) + "\r\nremark=" + (this.owner.addRemarkBox.isChecked() ? this.owner.inputField.getText() : "");
                ((TradeOrderPanel) this.anchorView).sendShareRequest(this.owner.requestCode, true, this.owner.dataKey);
            }
            this.owner.customDialog.dismiss();
        }
    }
}
