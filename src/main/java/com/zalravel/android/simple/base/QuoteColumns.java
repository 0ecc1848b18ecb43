/*
 * Reads each column's position out of a quote answer once, at construction, so rows of grid can
 * then be read through fixed fields rather than name lookups. Every index is -1 when the request
 * or its answer data is missing, so a reader must check an index before using it on a row.
 */
package com.zalravel.android.simple.base;

import com.zalravel.android.simple.app.LinkRequest;

/**
 * Where a quote grid's answer keeps each column: the answer names them "PriceIndex",
 * "StockCodeIndex", ... ; a column the answer does not name is -1. grid is the answer's rows.
 */
public class QuoteColumns {
	public String[][] grid;
	public int priceIndex;
	public int codeIndex;
	public int nameIndex;
	public int rateIndex;
	public int changeIndex;
	public int riseIndex;
	public int openIndex;
	public int highIndex;
	public int lowIndex;
	public int closeIndex;
	public int timeIndex;
	public int statusIndex;
	public int sectorIndex;
	public int remarkIndex;
	public int tagIndex;
	public int extraIndex;

	public QuoteColumns(String[][] grid, LinkRequest request) {
		this.grid = grid;
		priceIndex = index(request, "PriceIndex");
		codeIndex = index(request, "StockCodeIndex");
		nameIndex = index(request, "StockNameIndex");
		rateIndex = index(request, "RateIndex");
		changeIndex = index(request, "ChangeIndex");
		// The answer's names differ from the fields in places: codeIndex reads StockCodeIndex and
		// riseIndex reads UpDownIndex.
		riseIndex = index(request, "UpDownIndex");
		openIndex = index(request, "OpenIndex");
		highIndex = index(request, "HighIndex");
		lowIndex = index(request, "LowIndex");
		closeIndex = index(request, "CloseIndex");
		timeIndex = index(request, "TimeIndex");
		statusIndex = index(request, "StatusIndex");
		sectorIndex = index(request, "SectorIndex");
		remarkIndex = index(request, "RemarkIndex");
		tagIndex = index(request, "TagIndex");
		extraIndex = index(request, "ExtraIndex");
	}

	private static int index(LinkRequest request, String name) {
		// -1 when there is no request, no answer data or no such name; otherwise the stored value,
		// with -1 also passed to getInt as its default.
		if (request == null || request.answerData == null || !request.answerData.has(name))
			return -1;
		return request.answerData.getInt(name, -1);
	}
}
