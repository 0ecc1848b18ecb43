/*
 * Holds one list row's type, code, title and value; null arguments leave title or value null,
 * because the empty defaults are overwritten.
 */
package com.zalravel.tzt.android.app;

public class ListItemData
{
	final BaseActivity activity;
	public String title;
	public String value;
	public int type;
	public int code;

	public ListItemData(BaseActivity activity, int type, int code, String title, String value)
	{
		this.activity = activity;
		this.title = "";
		this.value = "";
		this.type = type;
		this.code = code;
		this.title = title;
		this.value = value;
	}

}
