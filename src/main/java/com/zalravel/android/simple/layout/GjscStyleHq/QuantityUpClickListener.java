package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

/** 加号按钮 */
class QuantityUpClickListener implements View.OnClickListener
{
    final MarginTradePanel owner;

    QuantityUpClickListener(MarginTradePanel paramTradePanel)
    {
        owner = paramTradePanel;
    }

    /**
     * Unlike the price buttons, this runs even when the quantity field is disabled.
     */
    public void onClick(View paramView)
    {
        owner.quantityInput.requestFocus();
        owner.stepQuantityUp();
    }
}
