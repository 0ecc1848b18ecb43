/*
 * Dialog click listener whose onClick is empty, so pressing its button runs no app code.
 */
package com.zalravel.android.simple.app;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {

    final ViewGroupBase owner;

    CancelClickListener(ViewGroupBase owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface d, int i) {
    }
}
