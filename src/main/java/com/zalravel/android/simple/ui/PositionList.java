/*
 * One zero-filled int array of the given length, indexed by trend point.
 */
package com.zalravel.android.simple.ui;

/**
 * The x position on screen of each trend point, for finding the point under the cursor.
 */
class PositionList {
	int[] positions;

	PositionList(int size) {
		positions = new int[size];
	}
}
