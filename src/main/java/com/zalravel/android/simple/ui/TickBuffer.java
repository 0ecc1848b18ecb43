package com.zalravel.android.simple.ui;

class TickBuffer {
    long[] times;

    long[] prices;
    long[] volumes;

    long[] amounts;

    long[] bidPrices;
    long[] askPrices;

    long[] bidVolumes;
    long[] askVolumes;

    long[] openInterests;

    long[] turnoverRates;

    long[] limitUpPrices;
    long[] limitDownPrices;

    long[] sellPrices;

    /**
     * All arrays have the given length and start at zero; unlike QuoteBuffer3, nothing is set to
     * the invalid value.
     */
    public TickBuffer(int size) {
        times = new long[size];

        prices = new long[size];
        volumes = new long[size];

        amounts = new long[size];

        bidPrices = new long[size];
        askPrices = new long[size];

        bidVolumes = new long[size];
        askVolumes = new long[size];

        openInterests = new long[size];

        turnoverRates = new long[size];

        limitUpPrices = new long[size];
        limitDownPrices = new long[size];

        sellPrices = new long[size];
    }
}
