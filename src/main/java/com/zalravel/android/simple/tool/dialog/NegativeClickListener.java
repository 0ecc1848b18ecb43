/*
 * Click listener that calls owner.notifyResult with the dialog's requestId and result 1; requestId
 * is read at click time, not when the listener is made.
 */
package com.zalravel.android.simple.tool.dialog;

import android.view.View;

/**
 * Reports the dialog's request as cancel (result 1) and closes it.
 */
class NegativeClickListener implements View.OnClickListener {
    final ActionDialog owner;

    NegativeClickListener(ActionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.notifyResult(owner.requestId, 1);
    }
}
