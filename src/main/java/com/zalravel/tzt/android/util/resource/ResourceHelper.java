/*
 * Static helpers over the resources of the app's own package. Each get*Id method looks up a name
 * by type through getIdentifier, which gives 0 when nothing matches. getString and getIntArray
 * build on these lookups, and readFile copies an asset into memory.
 */
package com.zalravel.tzt.android.util.resource;

import android.content.Context;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Finds the app's resources by name, converts sizes and reads asset files. A name with no
 * resource gives 0.
 */
public class ResourceHelper {
	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	/** The text of the string resource of that name, "" when there is none. */
	public static String getString(Context context, String name) {
		int id = getStringId(context, name);
		// Checks for the 0 id first, so a missing name gives "" instead of a lookup error.
		return id == 0 ? "" : context.getString(id);
	}

	/** The integer-array resource of that name; throws when there is none. */
	public static int[] getIntArray(Context context, String name) {
		// Does no check for id 0, so a missing name reaches getIntArray, which then throws.
		return context.getResources().getIntArray(getIdentifier(context, name, "array"));
	}

	public static int dipToPx(Context context, int dip) {
		// Example: 10 dip at density 2.0 gives 20 px; the fraction is cut off, so 3 dip at density
		// 1.5 gives 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
	}

	/** Parses a decimal number, blanks around it ignored; anything else gives 0. */
	public static int parseInt(String value) {
		try {
			// A null value throws in trim and is caught, so null also gives 0; " 12 " gives 12 and
			// "1.5" gives 0.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The bytes of an asset file, or null when it cannot be read. */
	public static byte[] readFile(Context context, String name) {
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Copies in 4 KB blocks until the end of the asset.
			while ((len = in.read(buffer)) != -1)
				out.write(buffer, 0, len);
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			// A failed close is ignored, so the bytes already read, or null, are still returned.
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}
	}

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
