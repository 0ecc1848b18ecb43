/*
 * Holds one series as parallel public arrays, all allocated to the same length, so index i refers
 * to the same entry in every array. The constructor sets the defaults: colors start at
 * AppUtil.levelColor, the four limit arrays start at AppUtil.noValue, and the other numeric arrays
 * start at zero.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import com.zalravel.android.simple.app.AppUtil;

class PriceSeriesBuffer
{
    public long[] openPrices;
    public long[] highPrices;
    public long[] lowPrices;
    public long[] closePrices;
    public long[] volumes;
    public long[] amounts;
    public long[] previousCloses;
    public int[] colors;
    public long[] timestamps;
    public long[] ma5;
    public long[] ma10;
    public long[] ma20;
    public long[] ma30;
    public long[] ma60;
    /**
     * The constructor does not allocate this array, so it stays null until a caller assigns it.
     */
    public String[] labels;
    public long[] upperLimits;
    public long[] midLimits;
    public long[] lowerLimits;
    public long[] baseLimits;

    /**
     * size must be non-negative, because a negative value makes the first allocation throw
     * NegativeArraySizeException.
     */
    public PriceSeriesBuffer(int size)
    {
        openPrices = new long[size];
        highPrices = new long[size];
        lowPrices = new long[size];
        closePrices = new long[size];
        volumes = new long[size];
        amounts = new long[size];
        previousCloses = new long[size];
        colors = new int[size];
        // This fill replaces the default zero, so an entry that is never written still carries the
        // level color.
        java.util.Arrays.fill(colors, AppUtil.levelColor);
        timestamps = new long[size];
        ma5 = new long[size];
        ma10 = new long[size];
        ma20 = new long[size];
        ma30 = new long[size];
        ma60 = new long[size];
        upperLimits = new long[size];
        midLimits = new long[size];
        lowerLimits = new long[size];
        baseLimits = new long[size];

        // These four limit arrays start at AppUtil.noValue instead of the zero that the other long
        // arrays keep.
        java.util.Arrays.fill(upperLimits, AppUtil.noValue);
        java.util.Arrays.fill(midLimits, AppUtil.noValue);
        java.util.Arrays.fill(lowerLimits, AppUtil.noValue);
        java.util.Arrays.fill(baseLimits, AppUtil.noValue);
    }
}
