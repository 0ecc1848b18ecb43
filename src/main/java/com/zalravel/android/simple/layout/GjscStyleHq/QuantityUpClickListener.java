/*
 * Focuses the quantity field and steps the quantity up. It has no enabled check, unlike the price
 * buttons.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

/** 加号按钮 */
class QuantityUpClickListener implements View.OnClickListener
{
    final MarginTradePanel owner;

    QuantityUpClickListener(MarginTradePanel panel)
    {
        owner = panel;
    }

    public void onClick(View v)
    {
        owner.quantityInput.requestFocus();
        owner.stepQuantityUp();
    }
}
