/*
 * Thirty-four parallel long arrays of one length, indexed by bar, all starting at zero. The named
 * arrays hold the signals the chart uses; column18 to column34 fill the slots around the three
 * bands.
 */
package com.zalravel.android.simple.ui;

/**
 * The trading-signal grid of the technical chart, one row per bar as the answer sends it: date,
 * trend lines, entry price, arrows, buy/add/reduce/sell flags and values, stars, bands and the
 * columns the chart reads but does not draw.
 */
class TechGridData {
	long[] dates, downTrend, upTrend, entryPrice, upArrow, downArrow;
	long[] buyFlag, addFlag, reduceFlag, sellFlag, openStar, solidStar;
	long[] buyValue, addValue, reduceValue, sellValue;
	/**
	 * Counting the declared fields from dates as 1, the numbered names match their place: redBand
	 * is 17 followed by column18 to column22, blueBand is 23 followed by 24 to 28, and darkBand is
	 * 29 followed by 30 to 34.
	 */
	long[] redBand, column18, column19, column20, column21, column22;
	long[] blueBand, column24, column25, column26, column27, column28;
	long[] darkBand, column30, column31, column32, column33, column34;

	TechGridData(int size) {
		dates = new long[size];
		downTrend = new long[size];
		upTrend = new long[size];
		entryPrice = new long[size];
		upArrow = new long[size];
		downArrow = new long[size];
		buyFlag = new long[size];
		addFlag = new long[size];
		reduceFlag = new long[size];
		sellFlag = new long[size];
		openStar = new long[size];
		solidStar = new long[size];
		buyValue = new long[size];
		addValue = new long[size];
		reduceValue = new long[size];
		sellValue = new long[size];
		redBand = new long[size];
		column18 = new long[size];
		column19 = new long[size];
		column20 = new long[size];
		column21 = new long[size];
		column22 = new long[size];
		blueBand = new long[size];
		column24 = new long[size];
		column25 = new long[size];
		column26 = new long[size];
		column27 = new long[size];
		column28 = new long[size];
		darkBand = new long[size];
		column30 = new long[size];
		column31 = new long[size];
		column32 = new long[size];
		column33 = new long[size];
		column34 = new long[size];
	}
}
