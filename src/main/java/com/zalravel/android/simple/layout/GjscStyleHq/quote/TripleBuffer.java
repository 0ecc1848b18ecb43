/*
 * Six parallel long arrays of one length, one index per point, allocated together and zero-filled
 * in the constructor.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

class TripleBuffer {
    public long[] mainValues;
    public long[] retailValues;
    public long[] dates;


    public long[] opens;
    public long[] highs;
    public long[] lows;

    public TripleBuffer(int i) {
        mainValues = new long[i];
        retailValues = new long[i];
        dates = new long[i];
        opens = new long[i];
        highs = new long[i];
        lows = new long[i];
    }
}
