/*
 * Holds parallel per-tick arrays, one index per tick: 19 long arrays plus the int arrays sides and
 * kinds, all of the same length.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

class TickBuffer {

    public long[] volumes;
    public long[] upperLimits;
    public long[] lowerLimits;
    public long[] bidPrices;
    public long[] bidVolumes;
    public long[] askPrices;
    public long[] askVolumes;
    public long[] extras;
    public long[] spares;
    public long[] amounts;
    public long[] prices;
    public long[] times;
    public long[] prevCloses;
    public long[] highs;
    public long[] lows;
    public long[] avgPrices;
    public long[] markers;
    public long[] opens;
    public int[] sides;
    public int[] kinds;
    public long[] guides;

    /**
     * Allocates all 21 arrays with length i and leaves them zero-filled; unlike in
     * TrendSeriesBuffer, the limit, marker and guide arrays here start at 0, not at
     * AppUtil.colorNone.
     */
    public TickBuffer(int i) {
        times = new long[i];
        sides = new int[i];
        kinds = new int[i];
        prices = new long[i];
        volumes = new long[i];
        amounts = new long[i];
        avgPrices = new long[i];
        prevCloses = new long[i];
        highs = new long[i];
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
        extras = new long[i];
        spares = new long[i];
    }
}
