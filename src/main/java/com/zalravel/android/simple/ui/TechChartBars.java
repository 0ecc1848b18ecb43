/*
 * Parallel per-bar arrays for the technical chart: note, open, high, low, close, volume, percent,
 * account value, color, date, and the level2 columns with their color columns. All arrays share
 * the length given to the constructor, so index i describes one bar across all of them.
 */
package com.zalravel.android.simple.ui;

import java.util.Arrays;

import com.zalravel.android.simple.app.AppUtil;

class TechChartBars
{
    public String notes[];
    public long opens[];
    public long highs[];
    public long lows[];
    public long closes[];
    public long volumes[];
    public long percents[];
    public long accountValues[];
    public int barColors[];
    public long level2Second[];
    public long level2Fourth[];
    public long level2Third[];
    public long level2First[];
    public long level2Sum[];
    public long dates[];
    public long level2SecondColor[];
    public long level2FourthColor[];
    public long level2ThirdColor[];
    public long level2FirstColor[];

    /**
     * All arrays have the given length. Bar colors start at the default color, and the last four price
     * arrays start at the invalid value, not zero.
     */
    public TechChartBars(int size)
    {
        notes = new String[size];
        // Notes start as empty strings rather than null, so text use needs no null check.
        Arrays.fill(notes, "");
        opens = new long[size];
        highs = new long[size];
        lows = new long[size];
        closes = new long[size];
        volumes = new long[size];
        percents = new long[size];
        accountValues = new long[size];
        barColors = new int[size];
        Arrays.fill(barColors, AppUtil.defaultColor);
        level2Second = new long[size];
        level2Fourth = new long[size];
        level2Third = new long[size];
        level2First = new long[size];
        level2Sum = new long[size];
        dates = new long[size];
        level2SecondColor = new long[size];
        level2FourthColor = new long[size];
        level2ThirdColor = new long[size];
        level2FirstColor = new long[size];
        // Only the four level2 color arrays get the invalid marker. level2First through level2Sum
        // stay zero, so a zero there can't be told apart from an unset value.
        Arrays.fill(level2SecondColor, AppUtil.invalidValue);
        Arrays.fill(level2FourthColor, AppUtil.invalidValue);
        Arrays.fill(level2ThirdColor, AppUtil.invalidValue);
        Arrays.fill(level2FirstColor, AppUtil.invalidValue);
    }
}
