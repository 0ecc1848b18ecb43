/*
 * Parses the whole text once, in the constructor, into a map from lower-case section name to body.
 * Blank lines and lines starting with ";" or "#" are dropped; other lines are trimmed and appended
 * with CRLF. Lines before the first header are ignored, and a repeated header adds to the same
 * body.
 */
package com.zalravel.tzt.android.util.resource;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An ini text in sections ("[name]" lines, then "key=value" lines). getString gives a section's
 * lines joined by CRLF, the form AppConfig.getValueFromConfig reads.
 */
public class IniFile {
	private final Map<String, StringBuilder> sections = new HashMap<String, StringBuilder>();

	public IniFile(byte[] data, int offset, int length, String charset) throws UnsupportedEncodingException {
		StringBuilder current = null;
		for (String line : new String(data, offset, length, charset).split("\r\n|\n|\r")) {
			String trimmed = line.trim();
			if (trimmed.length() == 0 || trimmed.startsWith(";") || trimmed.startsWith("#"))
				continue;
			if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
				String name = trimmed.substring(1, trimmed.length() - 1).trim().toLowerCase(Locale.ROOT);
				current = sections.get(name);
				if (current == null) {
					current = new StringBuilder();
					sections.put(name, current);
				}
			} else if (current != null) {
				current.append(trimmed).append("\r\n");
			}
		}
	}

	/** The section's body, "" when the section is missing. */
	public String getString(String section) {
		// The lookup ignores case: a "[Sys]" section is found by "sys" or "SYS".
		StringBuilder body = sections.get(section.toLowerCase(Locale.ROOT));
		return body == null ? "" : body.toString();
	}
}
