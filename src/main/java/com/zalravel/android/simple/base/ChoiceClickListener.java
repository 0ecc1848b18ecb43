/*
 * Forwards a tapped list item's index from a dialog to its ConfirmDialog by calling notifyOwner
 * with the which value unchanged.
 */
package com.zalravel.android.simple.base;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog owner;

    ChoiceClickListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index is whatever position the dialog reports for the tapped item, so the owner sees
        // the same numbering as its item list.
        this.owner.notifyOwner(which);
    }
}
