/*
 * Turns ini text into two public structures that callers read directly once the constructor
 * returns. The constructor decodes the bytes and parse fills sectionNames and sections in a single
 * pass; getSection only reads them afterwards. Nothing is parsed later, so the whole result is in
 * place when construction ends.
 */
package com.zalravel.android.simple.base;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads an ini file: "[section]" lines start a section, "key=value" lines fill it. Section names
 * keep their order in sectionNames; sections maps each name to its keys and values. Lines that
 * start with ';' or '#' are comments.
 */
public class IniReader {
	public ArrayList<String> sectionNames = new ArrayList<String>();
	public HashMap<String, HashMap<String, String>> sections = new HashMap<String, HashMap<String, String>>();

	public IniReader(byte[] data) {
		// A null array gives length 0, so the object stays empty; any other array is decoded whole
		// as GBK.
		this(data, 0, data == null ? 0 : data.length, "GBK");
	}

	public IniReader(byte[] data, int offset, int length, String charset) {
		if (data == null || length <= 0)
			return;
		String text;
		try {
			text = new String(data, offset, length, charset);
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform's default charset when the named one is not supported.
			text = new String(data, offset, length);
		}
		parse(text);
	}

	private void parse(String text) {
		HashMap<String, String> current = null;
		// CRLF, LF and CR all end a line, so files with any line ending parse the same.
		for (String line : text.split("\r\n|\n|\r")) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith(";") || line.startsWith("#"))
				continue;
			if (line.startsWith("[") && line.endsWith("]")) {
				String name = line.substring(1, line.length() - 1).trim();
				// A repeated header reuses the earlier map, so its keys merge and a later value
				// for the same key wins; names keep their case, so [A] and [a] are two sections.
				current = sections.get(name);
				if (current == null) {
					current = new HashMap<String, String>();
					sections.put(name, current);
					sectionNames.add(name);
				}
				continue;
			}
			int eq = line.indexOf('=');
			// Key lines before any header, and lines with no '=', are dropped.
			if (current == null || eq < 0)
				continue;
			// Splits at the first '=', so "k = a=b" stores key k with value a=b.
			current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
		}
	}

	/** The named section's keys and values, the name matched without case; empty when absent. */
	public HashMap<String, String> getSection(String name) {
		for (String key : sectionNames) {
			if (key.equalsIgnoreCase(name))
				return sections.get(key);
		}
		// A fresh map each time and never stored, so entries put into it are lost.
		return new HashMap<String, String>();
	}
}
