// Stand-in for the face-check library (outside code): a picture size, a wide by b high.
package com.hotvision.utility;

public class a_2 {
	public int a;
	public int b;

	public a_2(int width, int height) {
		a = width;
		b = height;
	}

	@Override
	public String toString() {
		return a + "x" + b;
	}
}
