package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.base.Bounds;

class PageSlot
{
    final TechChartView owner;
    protected Bounds region;
    protected String key;

    /**
     * The key is the decimal text of the given number.
     */
    public PageSlot(TechChartView techchartview, long l, Bounds bounds)
    {
        owner = techchartview;
        region = bounds;
        key = (new StringBuilder(String.valueOf(l))).toString();
    }
}
