/*
 * Forwards every click on its view to the owning MarginTradePanel's trade check, always passing
 * false as the second argument.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

class DelegateClickListener implements View.OnClickListener {
    final MarginTradePanel owner;

    DelegateClickListener(MarginTradePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.checkTradeAllowed(view, false);
    }
}
