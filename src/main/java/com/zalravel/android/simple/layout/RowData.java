/*
 * Public-field row record tied at construction to the ViewHelper that owns it; only owner is
 * final.
 */
package com.zalravel.android.simple.layout;

public class RowData {

	public RowData(ViewHelper owner) {
		this.owner = owner;
	}

	public String text;

	public String detail;
	public String label;
	public int count;
	public int index;
	final ViewHelper owner;
}
