package com.zalravel.android.simple.layout.GjscStyleHq.quote;

/**
 * Parallel per-point arrays of the same length. Every slot starts at zero, since nothing is
 * pre-filled.
 */
class QuoteBuffer {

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
     * A negative value throws NegativeArraySizeException. Zero gives empty arrays.
     */
    public QuoteBuffer(int value) {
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
