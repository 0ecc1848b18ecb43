package com.zalravel.android.simple.ui;

import java.util.Arrays;

import com.zalravel.android.simple.app.AppUtil;

class QuoteBuffer3
{
    public String names[];
    public long openPrices[];
    public long highPrices[];
    public long lowPrices[];
    public long closePrices[];
    public long volumes[];
    public long amounts[];
    public long prevCloses[];
    public int flags[];
    public long bidPrices[];
    public long askPrices[];
    public long bidVolumes[];
    public long askVolumes[];
    public long openInterests[];
    public long turnoverRates[];
    public long limitUpPrices[];
    public long limitDownPrices[];
    public long sellPrices[];
    public long buyPrices[];

    /**
     * All arrays have the given length. Flags start at the default color, and the last four price
     * arrays start at the invalid value, not zero.
     */
    public QuoteBuffer3(int size)
    {
        openPrices = new long[size];
        highPrices = new long[size];
        lowPrices = new long[size];
        closePrices = new long[size];
        volumes = new long[size];
        amounts = new long[size];
        prevCloses = new long[size];
        flags = new int[size];
        Arrays.fill(flags, AppUtil.defaultColor);
        bidPrices = new long[size];
        askPrices = new long[size];
        bidVolumes = new long[size];
        askVolumes = new long[size];
        openInterests = new long[size];
        turnoverRates = new long[size];
        limitUpPrices = new long[size];
        limitDownPrices = new long[size];
        sellPrices = new long[size];
        buyPrices = new long[size];
        Arrays.fill(limitUpPrices, AppUtil.invalidValue);
        Arrays.fill(limitDownPrices, AppUtil.invalidValue);
        Arrays.fill(sellPrices, AppUtil.invalidValue);
        Arrays.fill(buyPrices, AppUtil.invalidValue);
    }
}
