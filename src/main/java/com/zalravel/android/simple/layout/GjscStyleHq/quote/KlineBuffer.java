/*
 * Holds the per-bar series of a K-line chart as parallel arrays. Each index is one bar, and the
 * constructor creates every array with the same length, so one index addresses the same bar in all
 * of them. The fields are named after prices, volumes, indicator lines, signals, flags and
 * numbered columns, and they are public for direct reading and writing. There is no logic here
 * beyond allocation.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

class KlineBuffer {
    public long[] upperTrend;
    public long[] dates;
    public long[] warmBars;
    public long[] coolBars;
    public long[] darkBars;
    public long[] lowerTrend;
    public long[] hollowStars;
    public long[] solidStars;
    public long[] buyPrices;
    public long[] sellPrices;
    public long[] buyFlags;
    public long[] sellFlags;
    public long[] buySignals;
    public long[] sellSignals;
    public long[] entryLevel;
    public long[] secondFlags;
    public long[] thirdFlags;
    public long[] secondPrices;
    public long[] thirdPrices;
    /**
     * upperYs and lowerYs are the only int arrays; every other series here is long.
     */
    public int[] upperYs;
    public int[] lowerYs;
    /**
     * The numbered column fields are plain long series like the rest, and they are allocated with
     * the same length.
     */
    public long[] column17;
    public long[] column18;
    public long[] column19;
    public long[] column20;
    public long[] column21;
    public long[] column23;
    public long[] column24;
    public long[] column25;
    public long[] column26;
    public long[] column27;
    public long[] column29;
    public long[] column30;
    public long[] column31;
    public long[] column32;
    public long[] column33;


    public long[] volumes;
    public long[] opens;
    public long[] highs;
    public long[] lows;
    public long[] amounts;
    public long[] closes;
    public long[] wr6;
    public long[] wr10;
    public long[] jValues;
    public long[] avgPrices;
    public long[] turnovers;
    public long[] obv;
    public long[] dmiPlus;
    public long[] dmiMinus;
    public long[] macdBar;
    public long[] kValues;
    public long[] bollMid;
    public long[] bollUpper;
    public long[] bollLower;
    public long[] bias;
    public long[] cciValues;
    public long[] ma5;
    public long[] ma10;
    public long[] ma30;
    public long[] dmi;
    public long[] ma20;
    public long[] rsi6;
    public long[] rsi12;
    public long[] rsi24;
    public long[] macdDea;
    public long[] dValues;
    public long[] prevCloses;
    public long[] ma60;
    public long[] macdDiff;

    /**
     * Allocates all 68 long and 2 int arrays with the given size, so one bar costs 68*8 + 2*4 =
     * 552 bytes and a size of 1000 needs about 552,000 bytes before array headers. Java zero-fills
     * them, so an unwritten entry reads 0. A size of 0 gives empty arrays, and a negative size
     * throws NegativeArraySizeException.
     */
    public KlineBuffer(int size) {
        upperTrend = new long[size];
        dates = new long[size];
        warmBars = new long[size];
        coolBars = new long[size];
        darkBars = new long[size];
        lowerTrend = new long[size];
        hollowStars = new long[size];
        solidStars = new long[size];
        buyPrices = new long[size];
        sellPrices = new long[size];
        buyFlags = new long[size];
        sellFlags = new long[size];
        buySignals = new long[size];
        sellSignals = new long[size];
        entryLevel = new long[size];
        secondFlags = new long[size];
        thirdFlags = new long[size];
        secondPrices = new long[size];
        thirdPrices = new long[size];
        upperYs = new int[size];
        lowerYs = new int[size];
        column17 = new long[size];
        column18 = new long[size];
        column19 = new long[size];
        column20 = new long[size];
        column21 = new long[size];
        column23 = new long[size];
        column24 = new long[size];
        column25 = new long[size];
        column26 = new long[size];
        column27 = new long[size];
        column29 = new long[size];
        column30 = new long[size];
        column31 = new long[size];
        column32 = new long[size];
        column33 = new long[size];
        opens = new long[size];
        highs = new long[size];
        lows = new long[size];
        closes = new long[size];
        volumes = new long[size];
        amounts = new long[size];
        avgPrices = new long[size];
        turnovers = new long[size];
        prevCloses = new long[size];
        ma5 = new long[size];
        ma10 = new long[size];
        ma20 = new long[size];
        ma30 = new long[size];
        ma60 = new long[size];
        bollUpper = new long[size];
        bollMid = new long[size];
        bollLower = new long[size];
        macdDiff = new long[size];
        macdDea = new long[size];
        macdBar = new long[size];
        kValues = new long[size];
        dValues = new long[size];
        jValues = new long[size];
        rsi6 = new long[size];
        rsi12 = new long[size];
        rsi24 = new long[size];
        wr6 = new long[size];
        wr10 = new long[size];
        obv = new long[size];
        dmi = new long[size];
        dmiPlus = new long[size];
        dmiMinus = new long[size];
        cciValues = new long[size];
        bias = new long[size];
    }
}
