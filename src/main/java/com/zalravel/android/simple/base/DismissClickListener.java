/*
 * Closes the dialog when its button is pressed and does nothing else; the owner reference is
 * stored but never read.
 */
package com.zalravel.android.simple.base;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog owner;

    DismissClickListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
