/*
 * Only the DialogInterface passed in is used; nothing on the owner changes when the dialog is
 * cancelled.
 */
package com.zalravel.android.simple.tool;

import android.content.DialogInterface;

/**
 * Back on a script confirm dialog: it is given no result to answer, so it only closes the dialog.
 */
class CancelListener implements DialogInterface.OnCancelListener {
    final MyWebChromeClient owner;

    CancelListener(MyWebChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
