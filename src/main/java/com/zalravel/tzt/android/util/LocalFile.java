/*
 * Wraps one private data file. The constructor opens only the stream for its mode, so only the
 * matching method works later, since the other stream stays null. read returns all that is left,
 * writes add to the emptied file, and close releases whichever stream is open.
 */
package com.zalravel.tzt.android.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One numbered data file in the app's files folder ("tztfile<n>.dat"), opened to read or to
 * write (a write replaces the content).
 */
public class LocalFile {
	private FileInputStream in;
	private FileOutputStream out;

	public LocalFile(Context context, int number, boolean write) throws IOException {
		String name = "tztfile" + number + ".dat";
		if (write)
			out = context.openFileOutput(name, Context.MODE_PRIVATE);
		else
			in = context.openFileInput(name);
	}

	public byte[] read() throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Reads in 1 KB blocks until the end of the stream.
		while ((len = in.read(buffer)) != -1)
			data.write(buffer, 0, len);
		return data.toByteArray();
	}

	public void write(byte[] data) throws IOException {
		out.write(data);
	}

	public void close() throws IOException {
		if (in != null)
			in.close();
		if (out != null)
			out.close();
	}
}
