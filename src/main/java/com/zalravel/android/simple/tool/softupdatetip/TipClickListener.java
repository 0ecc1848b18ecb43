/*
 * Click listener set on the tip frame itself, so a tap anywhere on the tip calls owner.close.
 */
package com.zalravel.android.simple.tool.softupdatetip;

import android.view.View;

/**
 * A tap on the tip closes it.
 */
class TipClickListener implements View.OnClickListener {
    final TztSoftUpdateTipView owner;

    TipClickListener(TztSoftUpdateTipView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.close();
    }
}
