/*
 * Appends byte arrays to a file opened in append mode, closing the stream even when the write
 * throws.
 */
package storage;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers of the web shell.
 */
public class FileUtil {
	/** Adds the bytes at the end of the file, making it when missing. */
	public static void writeFile(String path, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(path, true);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
