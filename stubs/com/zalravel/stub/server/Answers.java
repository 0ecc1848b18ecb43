// Part of the broker-server stand-in (see BrokerServer): how answers are laid out.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;

/**
 * The shapes the app reads answers in: grids as text (cells each followed by '|', rows ended by
 * CRLF, the header row first), binary blocks as little-endian numbers in Base64, prices as
 * thousandths of a yuan.
 */
final class Answers {
	private Answers() {
	}

	static void fail(TztNetWork.Response answer, int errorNo, String message) {
		answer.put("ErrorNo", String.valueOf(errorNo));
		answer.put("ErrorMessage", message);
	}

	/** The records of a data file: its lines split at '|', without blank lines and # comments. */
	static java.util.List<String[]> records(String text) {
		java.util.List<String[]> out = new java.util.ArrayList<String[]>();
		for (String line : text.split("\r?\n")) {
			if (!line.startsWith("#") && line.trim().length() > 0) {
				out.add(line.split("\\|"));
			}
		}
		return out;
	}

	static String row(Object... cells) {
		StringBuilder sb = new StringBuilder();
		for (Object c : cells) {
			sb.append(c == null ? "" : c.toString()).append('|');
		}
		return sb.toString();
	}

	static String grid(String header, List<String> rows) {
		StringBuilder sb = new StringBuilder();
		if (header != null) {
			sb.append(header).append("\r\n");
		}
		for (String r : rows) {
			sb.append(r).append("\r\n");
		}
		return sb.toString();
	}

	/** A price or amount in thousandths as yuan with two decimals. */
	static String yuan(long milli) {
		long cents = Math.round(milli / 10.0);
		String sign = cents < 0 ? "-" : "";
		cents = Math.abs(cents);
		return sign + (cents / 100) + "." + (cents % 100 < 10 ? "0" : "") + (cents % 100);
	}

	/** "8.5" or "8.50" as 8500; -1 when it is not a number. */
	static long milli(String text) {
		if (text == null || text.trim().length() == 0) {
			return -1;
		}
		try {
			return Math.round(Double.parseDouble(text.trim()) * 1000);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static long number(String text) {
		if (text == null || text.trim().length() == 0) {
			return -1;
		}
		try {
			return (long) Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static String base64(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/** Name, '|', then the Base64 of a binary block: the BinData form of the quote answers. */
	static byte[] titled(String name, byte[] block) {
		return (name + "|" + base64(block)).getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	/**
	 * Parameters that a page sends as "\r\nKEY=value\r\n" lines in Hsstring (the older form of
	 * its fields) become fields of their own, unless the request names them already.
	 */
	static void mergeHsString(TztNetWork.Response request) {
		String hs = request.getString("Hsstring");
		if (hs == null) {
			return;
		}
		for (String line : hs.split("\r\n|\n")) {
			int eq = line.indexOf('=');
			if (eq > 0) {
				String key = line.substring(0, eq).trim();
				if (!request.has(key)) {
					request.put(key, line.substring(eq + 1));
				}
			}
		}
	}

	/** Little-endian numbers, the way LinkRequest's readers take them. */
	static final class Bin {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Bin put(long value, int count) {
			for (int i = 0; i < count; i++) {
				out.write((int) (value >> (8 * i)) & 0xff);
			}
			return this;
		}

		Bin put(byte[] bytes) {
			out.write(bytes, 0, bytes.length);
			return this;
		}

		Bin putFloat(float value) {
			return put(Float.floatToIntBits(value), 4);
		}

		Bin putAscii(String s, int count) {
			for (int i = 0; i < count; i++) {
				out.write(i < s.length() ? s.charAt(i) : 0);
			}
			return this;
		}

		byte[] bytes() {
			return out.toByteArray();
		}
	}
}
