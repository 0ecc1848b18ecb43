package com.zalravel.android.simple.ui;

class TickBuffer {
    long[] dates;

    long[] closes;
    long[] volumes;

    long[] opens;

    long[] highs;
    long[] lows;

    long[] firstSeries;
    long[] secondSeries;

    long[] thirdSeries;

    long[] firstAverage;

    long[] secondAverage;
    long[] thirdAverage;

    long[] fourthAverage;

    /**
     * All arrays have the given length and start at zero; unlike TechChartBars, nothing is set to
     * the invalid value.
     */
    public TickBuffer(int size) {
        dates = new long[size];

        closes = new long[size];
        volumes = new long[size];

        opens = new long[size];

        highs = new long[size];
        lows = new long[size];

        firstSeries = new long[size];
        secondSeries = new long[size];

        thirdSeries = new long[size];

        firstAverage = new long[size];

        secondAverage = new long[size];
        thirdAverage = new long[size];

        fourthAverage = new long[size];
    }
}
