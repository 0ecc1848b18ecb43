/*
 * Reports every dismissal of the dialog to ConfirmDialog as a button click with code 0, the same
 * code PositiveClickListener sends.
 */
package com.zalravel.android.simple.base;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final ConfirmDialog owner;

    DismissListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dialog argument is null here, so onButtonClick has to work without a DialogInterface
        // for this path.
        this.owner.onButtonClick((DialogInterface) null, 0);
    }
}
