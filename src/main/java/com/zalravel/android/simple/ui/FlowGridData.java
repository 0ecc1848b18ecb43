/*
 * Three parallel arrays of one length, indexed by bar, all starting at zero.
 */
package com.zalravel.android.simple.ui;

/**
 * Capital flow per bar of the technical chart: date, main (large order) and retail flow.
 */
class FlowGridData {
	long[] dates;
	long[] mainFlow;
	long[] retailFlow;

	FlowGridData(int size) {
		dates = new long[size];
		mainFlow = new long[size];
		retailFlow = new long[size];
	}
}
