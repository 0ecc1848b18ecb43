/*
 * Implementers write only onDataLoaded. showFixedRow is a default that calls it with the same
 * arguments, so both names give the same answer.
 */
package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.base.QuoteColumns;

/**
 * Receives the fixed first row of a query grid (its cells, column widths and cached columns)
 * from a QueryGridView; returns whether the row is now shown by the listener.
 */
public interface ContentView {

	boolean onDataLoaded(String[] cells, int[] widths, QuoteColumns columns, int row, String caption);

	/** The grid's name for onDataLoaded. */
	default boolean showFixedRow(String[] cells, int[] widths, QuoteColumns columns, int row, String caption) {
		return onDataLoaded(cells, widths, columns, row, caption);
	}
}
