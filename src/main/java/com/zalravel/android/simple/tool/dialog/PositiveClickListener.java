/*
 * Click listener that calls owner.notifyResult with the dialog's requestId and result 0; requestId
 * is read at click time, not when the listener is made.
 */
package com.zalravel.android.simple.tool.dialog;

import android.view.View;

/**
 * Reports the dialog's request as confirm (result 0) and closes it.
 */
class PositiveClickListener implements View.OnClickListener {
    final ActionDialog owner;

    PositiveClickListener(ActionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.notifyResult(owner.requestId, 0);
    }
}
