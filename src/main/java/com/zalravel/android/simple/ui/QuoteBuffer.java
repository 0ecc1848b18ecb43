/*
 * Holds quote rows as parallel arrays, one per field, where the same index in every array
 * describes one row; the class only allocates this storage and leaves all reading and writing to
 * callers through its public fields.
 */
package com.zalravel.android.simple.ui;

class QuoteBuffer {
	public long[] timestamps;
	public int[] rowTypes;
	public int[] rowFlags;
	public long[] openPrices;
	public long[] highPrices;
	public long[] lowPrices;
	public long[] closePrices;
	public long[] volumes;
	public long[] amounts;

	public long[] bidPrices;
	public long[] askPrices;
	public long[] bidVolumes;
	public long[] askVolumes;
	public long[] openInterests;
	public long[] turnoverRates;
	public long[] limitUpPrices;
	public long[] limitDownPrices;
	public long[] sellPrices;
	public long[] buyPrices;
	public long[] sellVolumes;
	public long[] buyVolumes;

	/**
	 * Every array gets the same length, size, so an index valid in one is valid in all; elements
	 * start at 0, a size of 0 gives empty arrays and a negative size throws
	 * NegativeArraySizeException.
	 */
	public QuoteBuffer(int size) {
		this.timestamps = new long[size];
		this.rowTypes = new int[size];
		this.rowFlags = new int[size];
		this.openPrices = new long[size];
		this.highPrices = new long[size];
		this.lowPrices = new long[size];
		this.closePrices = new long[size];
		this.volumes = new long[size];
		this.amounts = new long[size];
		this.bidPrices = new long[size];
		this.askPrices = new long[size];
		this.bidVolumes = new long[size];
		this.askVolumes = new long[size];
		this.openInterests = new long[size];
		this.turnoverRates = new long[size];
		this.limitUpPrices = new long[size];
		this.limitDownPrices = new long[size];
		this.sellPrices = new long[size];
		this.buyPrices = new long[size];
		this.sellVolumes = new long[size];
		this.buyVolumes = new long[size];
	}

}
