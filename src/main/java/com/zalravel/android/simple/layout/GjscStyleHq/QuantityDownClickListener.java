/*
 * Focuses the quantity field and steps the quantity down. Unlike the price buttons, it does not
 * check whether the field is enabled.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

/** 减号按钮 */
class QuantityDownClickListener implements View.OnClickListener
{
    final MarginTradePanel owner;

    QuantityDownClickListener(MarginTradePanel panel)
    {
        owner = panel;
    }

    public void onClick(View v)
    {
        owner.quantityInput.requestFocus();
        owner.stepQuantityDown();
    }
}
