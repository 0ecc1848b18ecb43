/*
 * Holds sixteen parallel int arrays of one common length, one slot per bar. Drawing code fills
 * them with screen coordinates and reads them back by the same index.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

/**
 * Screen positions of the visible K-line bars: the x of each bar, the y of up to four indicator
 * lines and the y of the volume bars and their two average lines.
 */
class PositionBuffer {
    public int[] x;
    public int[] y1;
    public int[] y2;
    public int[] y3;
    public int[] y4;
    public int[] y5;
    public int[] y6;
    public int[] y7;

    public int[] xs;
    public int[] ys1;
    public int[] ys2;
    public int[] ys3;
    public int[] ys4;
    public int[] volumeYs;
    public int[] volumeYs1;
    public int[] volumeYs2;

    /**
     * Every array gets the same count and nothing here resizes them, so a different bar count
     * needs a new buffer.
     */
    PositionBuffer(int count) {
        x = new int[count];
        y1 = new int[count];
        y2 = new int[count];
        y3 = new int[count];
        y4 = new int[count];
        y5 = new int[count];
        y6 = new int[count];
        y7 = new int[count];
        xs = new int[count];
        ys1 = new int[count];
        ys2 = new int[count];
        ys3 = new int[count];
        ys4 = new int[count];
        volumeYs = new int[count];
        volumeYs1 = new int[count];
        volumeYs2 = new int[count];
    }
}
