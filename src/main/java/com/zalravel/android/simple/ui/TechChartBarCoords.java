/*
 * Eight parallel int arrays of one length, indexed by visible bar and zero until filled: one x per
 * bar, a volume y, four price-average ys and two volume-average ys.
 */
package com.zalravel.android.simple.ui;

/**
 * Screen coordinates of the visible bars of the technical chart: the x of each bar and the y of
 * its volume and of the moving-average lines.
 */
class TechChartBarCoords {
	int[] xPositions;
	int[] volumeY;
	int[] firstAverageY, secondAverageY, thirdAverageY, fourthAverageY;
	int[] firstVolumeAverageY, secondVolumeAverageY;

	TechChartBarCoords(int size) {
		xPositions = new int[size];
		volumeY = new int[size];
		firstAverageY = new int[size];
		secondAverageY = new int[size];
		thirdAverageY = new int[size];
		fourthAverageY = new int[size];
		firstVolumeAverageY = new int[size];
		secondVolumeAverageY = new int[size];
	}
}
