/*
 * Parallel per-bar arrays. The constructor allocates only holdings, opens, highs, lows and closes,
 * so valid, volumes and flags stay null until they are assigned.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

class TrendDataBuffer {
    public long[] holdings;


    long[] opens;
    long[] highs;
    long[] lows;
    long[] closes;
    boolean[] valid;
    long[] volumes;
    int[] flags;

    public TrendDataBuffer(int i) {
        holdings = new long[i];
        opens = new long[i];
        highs = new long[i];
        lows = new long[i];
        closes = new long[i];
    }
}
