/*
 * Holds one named, typed column value for DatabaseHelper. The type code decides which value field
 * readField fills and which one writeField stores. The int, String and byte[] constructors log the
 * value. They also replace a null string with "" and a null array with an empty array, so those
 * constructors never leave the value null.
 */
package com.zalravel.android.simple.db;

import com.zalravel.android.simple.tool.Logger;

public class DataField
{
	public String name;
	public int type;
	public int intValue;
	public long longValue;
	public float floatValue;
	public double doubleValue;
	public String stringValue;
	public short shortValue;
	public byte[] bytesValue;

	public DataField(String name, int type)
	{
		this.name = name;
		this.type = type;
	}

	public DataField(String name, int type, int value)
	{
		this(name, type);
		this.intValue = value;
		Logger.debug("DataStruct", name + "=" + value);
	}

	public DataField(String name, int type, String value)
	{
		this(name, type);
		String text = value;
		if (value == null)
			text = "";
		this.stringValue = text;
		Logger.debug("DataStruct", name + "=" + text);
	}

	public DataField(String name, int type, byte[] value)
	{
		this(name, type);
		byte[] bytes = value;
		if (value == null)
			bytes = new byte[0];
		this.bytesValue = bytes;
		Logger.debug("DataStruct", name + "=" + bytes.length);
	}
}
