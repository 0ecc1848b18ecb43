// Stand-in for the face-check library (outside code): a camera frame lent to the FaceGrabber.
package com.hotvision.utility;

public class ImageBuffer {
	/** The camera's NV21 (YUV 4:2:0) frame format. */
	public static final int e = 17;

	byte[] data;
	int format;
	int width;
	int height;
	int stride;

	public void AttachByteArray(byte[] data, int format, int width, int height, int stride) {
		this.data = data;
		this.format = format;
		this.width = width;
		this.height = height;
		this.stride = stride;
	}

	public byte[] getData() {
		return data;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getStride() {
		return stride;
	}

	public void DetachByteArray(byte[] data) {
		if (this.data == data)
			this.data = null;
	}

	public void Release() {
		data = null;
	}
}
