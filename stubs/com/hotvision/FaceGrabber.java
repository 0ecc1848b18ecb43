// Stand-in for the face-check library (outside code; its face detector is not rebuilt): a frame
// that shows something (its brightness varies) is taken as holding the face, and its brightness
// (the Y plane of the NV21 frame) is handed out as a grey JPEG for the server's check; a blank
// frame gives nothing.
package com.hotvision;

import android.graphics.Bitmap;

import com.hotvision.utility.ImageBuffer;

import java.io.ByteArrayOutputStream;

public class FaceGrabber {
	/** How much the brightness must vary (standard deviation, 0-255) for a frame to count. */
	private static final double MIN_DEVIATION = 8;

	private boolean created;

	/** Readies the grabber for one session; 0 on success. */
	public int Create(int requestCode, String token) {
		created = true;
		return 0;
	}

	/** The frame as JPEG at the given quality step (1 best), or null with no face in view. */
	public byte[] ExtractFaceData(ImageBuffer buffer, int step) {
		byte[] data = buffer.getData();
		int width = buffer.getWidth();
		int height = buffer.getHeight();
		if (!created || data == null || width <= 0 || height <= 0 || data.length < width * height * 3 / 2)
			return null;
		if (deviation(data, width * height) < MIN_DEVIATION)
			return null;
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int y = data[i] & 0xff;
			pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
		}
		Bitmap image = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		boolean done = image.compress(Bitmap.CompressFormat.JPEG, Math.max(10, 100 - 10 * step), out);
		image.recycle();
		return done ? out.toByteArray() : null;
	}

	public void Release() {
		created = false;
	}

	private static double deviation(byte[] luma, int count) {
		double sum = 0, squares = 0;
		for (int i = 0; i < count; i++) {
			int y = luma[i] & 0xff;
			sum += y;
			squares += y * y;
		}
		double mean = sum / count;
		return Math.sqrt(Math.max(0, squares / count - mean * mean));
	}
}
