/*
 * Ignores taps while the price field is disabled. Otherwise it focuses the price field and steps
 * the price up through the panel.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

/** 加号按钮 */
class PriceUpClickListener implements View.OnClickListener
{
    final MarginTradePanel owner;

    PriceUpClickListener(MarginTradePanel panel)
    {
        owner = panel;
    }

    public void onClick(View v)
    {
        if (!owner.priceInput.isEnabled())
            return;
        owner.priceInput.requestFocus();
        owner.stepPriceUp();
    }
}
