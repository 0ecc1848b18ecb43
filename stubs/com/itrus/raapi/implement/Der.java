// Stand-in for the certificate client: the few DER (ASN.1) encodings a PKCS#10 request needs.
package com.itrus.raapi.implement;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

final class Der {
	static byte[] tag(int tag, byte[] content) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		int len = content.length;
		if (len < 0x80) {
			out.write(len);
		} else {
			int bytes = len > 0xffff ? 3 : len > 0xff ? 2 : 1;
			out.write(0x80 | bytes);
			for (int i = bytes - 1; i >= 0; i--)
				out.write(len >> (8 * i));
		}
		out.write(content, 0, len);
		return out.toByteArray();
	}

	static byte[] seq(byte[]... parts) {
		return tag(0x30, concat(parts));
	}

	static byte[] set(byte[]... parts) {
		return tag(0x31, concat(parts));
	}

	static byte[] integer(BigInteger value) {
		return tag(0x02, value.toByteArray());
	}

	static byte[] bitString(byte[] bits) {
		byte[] content = new byte[bits.length + 1];
		System.arraycopy(bits, 0, content, 1, bits.length);
		return tag(0x03, content);
	}

	static byte[] utf8(String text) {
		return tag(0x0c, text.getBytes(StandardCharsets.UTF_8));
	}

	static byte[] printable(String text) {
		return tag(0x13, text.getBytes(StandardCharsets.US_ASCII));
	}

	static byte[] ia5(String text) {
		return tag(0x16, text.getBytes(StandardCharsets.US_ASCII));
	}

	/** One relative distinguished name: SET { SEQUENCE { type, value } }. */
	static byte[] rdn(String type, byte[] value) {
		return set(seq(oid(type), value));
	}

	static byte[] oid(String dotted) {
		String[] arcs = dotted.split("\\.");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(Integer.parseInt(arcs[0]) * 40 + Integer.parseInt(arcs[1]));
		for (int i = 2; i < arcs.length; i++) {
			long arc = Long.parseLong(arcs[i]);
			int groups = 1;
			while ((arc >> (7 * groups)) != 0)
				groups++;
			for (int g = groups - 1; g >= 0; g--)
				out.write((int) ((arc >> (7 * g)) & 0x7f) | (g > 0 ? 0x80 : 0));
		}
		return tag(0x06, out.toByteArray());
	}

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts)
			out.write(part, 0, part.length);
		return out.toByteArray();
	}
}
