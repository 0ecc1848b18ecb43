/*
 * Binds the current landscape trend page to the panel's stock with null bounds, then moves the
 * quote pager to index 1. The page at trendPageIndex must be an HqTrendLandScapeView.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape.HqTrendLandScapeView;

/** 刷新当前走势页并显示第二个行情页 */
class ShowQuotePageRunnable implements Runnable
{
    final MarginTradePanel owner;

    ShowQuotePageRunnable(MarginTradePanel panel)
    {
        owner = panel;
    }

    public void run()
    {
        ((HqTrendLandScapeView)owner.trendPages.get(owner.trendPageIndex)).onBind((Bounds) null, owner.stockCode);
        owner.quotePageIndex = 1;
        owner.quotePager.setCurrentItem(owner.quotePageIndex);
    }
}
