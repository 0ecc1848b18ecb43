/*
 * Holds one page of a tabular result: rows, column widths, headers, page numbers, a sorted flag, a
 * title and a LinkRequest handler. The arrays are stored by reference as given.
 */
package com.zalravel.android.simple.base;

import com.zalravel.android.simple.app.LinkRequest;

class QueryResult {
	private int totalPage;
	private int curPage;
	private String title;
	
	private String[][] rows;
	private int[] widths;
	private String[] headers;
	
	private boolean sorted;
	private LinkRequest handler;

	public QueryResult() {
	}

	/**
	 * Clears everything except title, so a title from an earlier set survives a reset.
	 */
	public void reset() {
		this.totalPage = 0;
		this.curPage = 0;
		this.rows=null;
		this.widths=null;
		this.headers=null;
		this.sorted = false;
		this.handler = null;
	}
	
	public void set(int totalPage, int curPage, final String[][] rows,final int[] widths,	final String[] headers, boolean sorted) {
		// Because reset runs first, any handler set earlier is dropped, so setHandler must come
		// after set.
		reset();
		
		this.totalPage = totalPage;
		this.curPage = curPage;
		this.rows=rows;
		this.widths =widths;
		this.headers=headers;
		this.sorted = sorted;
	}
	
	public void set(int totalPage, int curPage, final String[][] rows,final int[] widths,
			final String[] headers, boolean sorted,String title) {
		set(totalPage,curPage,rows,widths,headers,sorted);
		this.title=title;
	}
	
	public void setHandler(LinkRequest handler) {
		this.handler = handler;
	}
	
	public boolean isEmpty() {
		// Treats both a null and a zero-length rows array as empty.
		return this.rows==null || this.rows.length<=0;
	}

	public int getCurPage() {
		return curPage;
	}

	public String getTitle() {
		return title;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public String[][] getRows() {
		return rows;
	}

	public int[] getWidths() {
		return widths;
	}

	public String[] getHeaders() {
		return headers;
	}

	public boolean isSorted() {
		return sorted;
	}

	public LinkRequest getHandler() {
		return handler;
	}
}
