/*
 * Holds parallel per-point arrays for a quote chart, all created with one length so that an index
 * means the same point in each; every entry starts at 0.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

class QuoteBuffer {
    public long[] line1;
    public long[] line2;
    public long[] closes;
    public long[] line3;
    public long[] dates;
    public long[] ma1;
    public long[] ma2;
    public long[] ma3;
    public long[] ma4;
    public long[] baseValues;
    public long[] compareValues;


    /**
     * These fields have package access, unlike the public ones above, so only code in this package
     * can reach them directly.
     */
    long[] volumes;
    long[] bidPrices;
    long[] bidVolumes;
    long[] askPrices;
    long[] askVolumes;
    long[] times;
    long[] amounts;
    long[] prices;
    long[] prevCloses;
    long[] highs;
    long[] lows;
    long[] avgPrices;
    long[] opens;

    /**
     * Allocates all 24 arrays with the given length and fills none of them, so every entry starts
     * at 0; a negative length throws NegativeArraySizeException.
     */
    public QuoteBuffer(int value) {
        line1 = new long[value];
        line2 = new long[value];
        closes = new long[value];
        line3 = new long[value];
        dates = new long[value];
        ma1 = new long[value];
        ma2 = new long[value];
        ma3 = new long[value];
        ma4 = new long[value];
        baseValues = new long[value];
        compareValues = new long[value];
        times = new long[value];
        prices = new long[value];
        avgPrices = new long[value];
        amounts = new long[value];
        volumes = new long[value];
        prevCloses = new long[value];
        highs = new long[value];
        lows = new long[value];
        opens = new long[value];
        bidPrices = new long[value];
        askPrices = new long[value];
        bidVolumes = new long[value];
        askVolumes = new long[value];
    }
}
