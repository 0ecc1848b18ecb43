/*
 * Holds one query answer between its arrival and its display. setData stores every part at once,
 * setRequest adds the request it came from, and reset clears both so the holder can take the next
 * answer. The arrays are kept by reference, so a caller that changes them after setData changes
 * what the grid will later show.
 */
package com.zalravel.android.simple.base;

import com.zalravel.android.simple.app.LinkRequest;

/**
 * One answer of a query grid, kept until the grid shows it (QueryGridView.onScrollSettled): the
 * total row count, the rows, their colours, each row's market number, and the answer itself.
 * complete is set when the answer holds the whole list rather than one page of it.
 */
public class PageData {
	private int totalCount;
	private int rowCount;
	private String[][] rows;
	private int[] states;
	private String[] headers;
	private boolean complete;
	private String captions;
	private LinkRequest request;

	public void setData(int totalCount, int rowCount, String[][] rows, int[] states, String[] headers,
			boolean complete, String captions) {
		this.totalCount = totalCount;
		this.rowCount = rowCount;
		this.rows = rows;
		this.states = states;
		this.headers = headers;
		this.complete = complete;
		this.captions = captions;
	}

	public void setData(int totalCount, int rowCount, String[][] rows, int[] states, String[] headers,
			boolean complete) {
		// This overload leaves captions null.
		setData(totalCount, rowCount, rows, states, headers, complete, null);
	}

	public void setRequest(LinkRequest request) {
		this.request = request;
	}

	public boolean isEmpty() {
		// Emptiness looks only at rows: counts set with null rows still read as empty.
		return rows == null;
	}

	public boolean isComplete() {
		return complete;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getRowCount() {
		return rowCount;
	}

	public String[][] getRows() {
		return rows;
	}

	public int[] getStates() {
		return states;
	}

	public String[] getHeaders() {
		return headers;
	}

	public String getCaptions() {
		return captions;
	}

	public LinkRequest getRequest() {
		return request;
	}

	public void reset() {
		// After reset, complete is false, both counts are 0 and every array is null.
		setData(0, 0, null, null, null, false, null);
		request = null;
	}
}
