package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.base.Bounds;

class PageSlot
{
    final TechChartView owner;
    protected Bounds bounds;
    protected String date;

    /**
     * The date is the decimal text of the given number.
     */
    public PageSlot(TechChartView techchartview, long l, Bounds bounds)
    {
        owner = techchartview;
        this.bounds = bounds;
        date = (new StringBuilder(String.valueOf(l))).toString();
    }
}
