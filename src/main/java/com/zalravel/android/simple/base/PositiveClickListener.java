/*
 * Maps the positive button of a ConfirmDialog to onButtonClick with code 0, passing the pressed
 * dialog through.
 */
package com.zalravel.android.simple.base;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog owner;

    PositiveClickListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Code 0 is sent in place of the platform's which value.
        this.owner.onButtonClick(dialog, 0);
    }
}
