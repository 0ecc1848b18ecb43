/*
 * Decodes little-endian integers, low byte first, and raw strings from a byte array at a given
 * offset.
 */
package com.zalravel.android.simple.base;

/**
 * Reads little-endian numbers and fixed-length strings out of a record's bytes.
 */
public class ByteUtil {

	public static short readShort(byte[] bs, int offset) {
		// The bytes 0x34,0x12 give 0x1234; masking each byte with 0xff keeps sign extension from
		// filling the high bits.
		return (short) ((bs[offset] & 0xff) | ((bs[offset + 1] & 0xff) << 8));
	}

	public static int readInt(byte[] bs, int offset) {
		// The bytes 0x78,0x56,0x34,0x12 give 0x12345678; a last byte of 0x80 or more makes the
		// result negative.
		return (bs[offset] & 0xff) | ((bs[offset + 1] & 0xff) << 8) | ((bs[offset + 2] & 0xff) << 16)
				| ((bs[offset + 3] & 0xff) << 24);
	}

	/**
	 * The string keeps every byte, NULs included; callers cut it at the first NUL.
	 */
	public static String readString(byte[] bs, int offset, int length) {
		if (bs == null || offset < 0 || offset + length > bs.length)
			return null;
		// This String constructor decodes with the platform default charset.
		return new String(bs, offset, length);
	}
}
