/*
 * Holds parallel per-point arrays for a trend chart, all of one length. The constructor sets
 * defaults so that colors entries start at the neutral colour and the limit, marker and guide
 * entries start at AppUtil.colorNone.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import java.util.Arrays;

import com.zalravel.android.simple.app.AppUtil;

class TrendSeriesBuffer {
    public long[] closes;
    public long[] dates;
    public long[] accountValues;
    /**
     * String entries start as null, not as empty strings.
     */
    public String[] signals;
    public long[] level2A;
    public long[] level2B;
    public long[] level2C;
    public long[] level2D;
    public long[] percents;
    /**
     * accountColors is zero-filled, unlike colors, which starts at AppUtil.equalColor.
     */
    public int[] accountColors;
    public long[] level2Sum;
    public long[] level2AColors;
    public long[] level2BColors;
    public long[] level2CColors;
    public long[] level2DColors;


    public long[] volumes;
    public long[] bidPrices;
    public long[] bidVolumes;
    public long[] askPrices;
    public long[] askVolumes;
    public long[] lowerLimits;
    public long[] guides;
    public long[] times;
    /**
     * labels is not allocated in the constructor, so it stays null until an array is assigned to
     * it.
     */
    public String[] labels;
    public long[] amounts;
    public long[] prices;
    public long[] prevCloses;
    public long[] highs;
    public long[] lows;
    public long[] avgPrices;
    public long[] upperLimits;
    public long[] markers;
    public long[] opens;
    public int[] colors;

    public TrendSeriesBuffer(int i) {
        closes = new long[i];
        dates = new long[i];
        accountValues = new long[i];
        signals = new String[i];
        level2A = new long[i];
        level2B = new long[i];
        level2C = new long[i];
        level2D = new long[i];
        percents = new long[i];
        accountColors = new int[i];
        level2Sum = new long[i];
        level2AColors = new long[i];
        level2BColors = new long[i];
        level2CColors = new long[i];
        level2DColors = new long[i];
        times = new long[i];
        prices = new long[i];
        avgPrices = new long[i];
        amounts = new long[i];
        volumes = new long[i];
        prevCloses = new long[i];
        highs = new long[i];
        colors = new int[i];
        // An entry that is never written reads AppUtil.equalColor instead of 0.
        Arrays.fill(colors, AppUtil.equalColor);
        lows = new long[i];
        opens = new long[i];
        bidPrices = new long[i];
        askPrices = new long[i];
        bidVolumes = new long[i];
        askVolumes = new long[i];
        upperLimits = new long[i];
        lowerLimits = new long[i];
        markers = new long[i];
        guides = new long[i];
        // These four long series start at AppUtil.colorNone rather than 0, so any test for an
        // unset entry must compare against that value.
        Arrays.fill(upperLimits, AppUtil.colorNone);
        Arrays.fill(lowerLimits, AppUtil.colorNone);
        Arrays.fill(markers, AppUtil.colorNone);
        Arrays.fill(guides, AppUtil.colorNone);
    }
}
