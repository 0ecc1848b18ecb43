/*
 * Keeps a record's bytes in memory between open and save. The constructor reads the whole file,
 * write replaces the bytes and marks them changed, and save writes them back only when something
 * changed. Every read method returns the same array object, not a copy, so editing it in place
 * changes the content without marking it changed. inputStream is built once over the opening
 * content and does not follow later writes.
 */
package com.zalravel.android.simple.base;

import android.content.Context;

import com.zalravel.android.simple.app.MainApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * One of the app's saved records, a file in the app's files folder: a numbered store
 * ("record_N.dat", e.g. 41 the saved accounts, 8 the config) or a named file. Its whole content is
 * read at once; write replaces the content, and close (or save) writes it back. create makes an
 * empty record when none is saved yet.
 */
public class RequestPacket {
	public final File file;
	/** The content as read when the record was opened. */
	public InputStream inputStream;
	private byte[] content;
	private boolean changed;

	public RequestPacket(int id, boolean create) {
		// Numbered stores map to names such as record_41.dat.
		this("record_" + id + ".dat", create);
	}

	public RequestPacket(String name, boolean create) {
		file = resolve(MainApplication.getAppContext(), name);
		content = readFile(file);
		// No file yet: the record starts empty, and with create an empty file is written at once.
		if (content == null) {
			content = new byte[0];
			if (create) {
				changed = true;
				save();
			}
		}
		inputStream = new ByteArrayInputStream(content);
	}

	private static File resolve(Context context, String name) {
		File f = new File(name);
		if (f.isAbsolute())
			return f;
		// Relative names go to the files folder with every '/' made '_', so "a/b.dat" becomes the
		// single file a_b.dat, never a subfolder.
		return new File(context.getFilesDir(), name.replace('/', '_'));
	}

	private static byte[] readFile(File f) {
		// Null for a missing path or a directory, and also on any read error, so callers cannot
		// tell these cases apart.
		if (!f.isFile())
			return null;
		InputStream in = null;
		try {
			in = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads in 4096-byte chunks until the stream reports no more bytes.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
	}

	/** The bytes of a file, by absolute path or by name in the files folder; null when absent. */
	public static byte[] loadBytes(Context context, String path) {
		return readFile(resolve(context, path));
	}

	public byte[] getData() {
		return content;
	}

	public byte[] read() {
		return content;
	}

	public byte[] readAll() {
		return content;
	}

	public byte[] getBytes() {
		return content;
	}

	public byte[] readBytes() {
		return content;
	}

	public byte[] getResponse() {
		return content;
	}

	public byte[] build() {
		return content;
	}

	public int length() {
		return content.length;
	}

	public String readString(int offset, int length) {
		try {
			// Decodes part of the content as UTF-8; offset and length must lie inside it.
			return new String(content, offset, length, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(content, offset, length);
		}
	}

	public void write(byte[] data) {
		// Null becomes an empty record; the bytes are kept as given, and nothing reaches the file
		// until save.
		content = data == null ? new byte[0] : data;
		changed = true;
	}

	public void write(String text) {
		writeString(text);
	}

	public void writeString(String text) {
		try {
			// A null text empties the record.
			write(text == null ? null : text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			write(text.getBytes());
		}
	}

	/** Empties the record and saves it so. */
	public void clear() {
		write((byte[]) null);
		save();
	}

	/** Clears the record (the clear-data dialog's name for clear). */
	public void send() {
		clear();
	}

	public void save() {
		// Nothing to write when the content is unchanged since the last save.
		if (!changed)
			return;
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(content);
			} finally {
				out.close();
			}
			// Reset only after a full write, so a failed save stays pending and the next save or
			// close tries again.
			changed = false;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		save();
	}

	public void release() {
		close();
	}
}
