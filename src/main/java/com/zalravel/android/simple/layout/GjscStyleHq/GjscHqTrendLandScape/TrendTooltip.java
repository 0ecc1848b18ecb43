/*
 * Holds a tooltip's bounds and text for a TechChartView panel; the text is the given long value
 * written in decimal.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import com.zalravel.android.simple.base.Bounds;

class TrendTooltip {
    protected Bounds bounds;
    protected String text;
    final TechChartView parentPanel;

    public TrendTooltip(TechChartView panel, long value, Bounds bounds) {
        this.parentPanel = panel;
        this.bounds = bounds;
        this.text = new StringBuilder(String.valueOf(value)).toString();
    }
}
