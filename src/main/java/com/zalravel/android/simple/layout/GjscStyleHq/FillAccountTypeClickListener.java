/*
 * Click handler that asks the login view to refill its account type spinner.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

class FillAccountTypeClickListener implements View.OnClickListener
{
    final TradeLoginView owner;

    FillAccountTypeClickListener(TradeLoginView loginView)
    {
        owner = loginView;
    }

    public void onClick(View v)
    {
        owner.fillAccountTypeSpinner();
    }
}
