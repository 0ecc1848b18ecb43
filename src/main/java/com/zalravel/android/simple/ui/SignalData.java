/*
 * Parallel arrays of one length, one slot per visible bar. The long arrays hold signal values and
 * the two int arrays hold screen y positions. All start at zero, and the constructor fills
 * nothing.
 */
package com.zalravel.android.simple.ui;

/**
 * The trading signals of the visible bars, copied from TechGridData by date, with the screen
 * y of the two trend lines.
 */
class SignalData {
	/**
	 * Each long array has a field of the same name in TechGridData; the numbered columns there
	 * have no counterpart here.
	 */
	long[] dates, redBand, blueBand, darkBand, downTrend, upTrend, entryPrice;
	long[] buyFlag, addFlag, reduceFlag, sellFlag, openStar, solidStar;
	long[] buyValue, addValue, reduceValue, sellValue, upArrow, downArrow;
	int[] upTrendY, downTrendY;

	SignalData(int size) {
		dates = new long[size];
		redBand = new long[size];
		blueBand = new long[size];
		darkBand = new long[size];
		downTrend = new long[size];
		upTrend = new long[size];
		entryPrice = new long[size];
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
		upArrow = new long[size];
		downArrow = new long[size];
		upTrendY = new int[size];
		downTrendY = new int[size];
	}
}
