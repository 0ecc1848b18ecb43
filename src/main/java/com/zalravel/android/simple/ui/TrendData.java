/*
 * Parallel arrays of one length, indexed by minute. Only the four arrays every answer has are made
 * here; holdings, leads and marks stay null until set, so readers must check them for null.
 */
package com.zalravel.android.simple.ui;

/**
 * The points of one day's trend chart, one slot per minute: price, average price, volume and
 * running total volume; holdings, lead values and marks are created by the chart when the
 * answer carries them.
 */
class TrendData {
	long[] prices;
	long[] averages;
	long[] volumes;
	long[] totalVolumes;
	long[] holdings;
	int[] leads;
	boolean[] marks;

	TrendData(int size) {
		prices = new long[size];
		averages = new long[size];
		volumes = new long[size];
		totalVolumes = new long[size];
	}
}
