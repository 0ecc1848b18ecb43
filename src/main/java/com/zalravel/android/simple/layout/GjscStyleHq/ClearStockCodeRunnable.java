/*
 * Runnable that empties the panel's stock code field. This sends InputTextWatcher into its
 * short-code reset branch.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

/**
 * 清空股票代码
 */
class ClearStockCodeRunnable implements Runnable
{
    final MarginTradePanel owner;

    ClearStockCodeRunnable(MarginTradePanel panel)
    {
        super();
        owner = panel;
    }

    public void run()
    {
    	owner.stockCodeInput.setText("");
    }
}
