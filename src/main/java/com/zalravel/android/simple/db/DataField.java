package com.zalravel.android.simple.db;

import com.zalravel.android.simple.tool.Logger;

/**
 * One named, typed column value; only the member for its type code is used when read or written.
 */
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

	public DataField(String paramString, int paramInt)
	{
		this.name = paramString;
		this.type = paramInt;
	}

	public DataField(String paramString, int paramInt1, int paramInt2)
	{
		this(paramString, paramInt1);
		this.intValue = paramInt2;
		Logger.debug("DataStruct", paramString + "=" + paramInt2);
	}

	/**
	 * A null string is stored as empty so logging and writes never see null.
	 */
	public DataField(String paramString1, int paramInt, String paramString2)
	{
		this(paramString1, paramInt);
		String str = paramString2;
		if (paramString2 == null)
			str = "";
		this.stringValue = str;
		Logger.debug("DataStruct", paramString1 + "=" + str);
	}

	/**
	 * A null array becomes an empty array so its length can always be logged.
	 */
	public DataField(String paramString, int paramInt, byte[] paramArrayOfByte)
	{
		this(paramString, paramInt);
		byte[] arrayOfByte = paramArrayOfByte;
		if (paramArrayOfByte == null)
			arrayOfByte = new byte[0];
		this.bytesValue = arrayOfByte;
		Logger.debug("DataStruct", paramString + "=" + arrayOfByte.length);
	}
}
