/*
 * One int array of screen x coordinates, sized once when it is constructed.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

/**
 * The x position of each point of the trend panel's price line, one per minute slot.
 */
class PositionSeries {
    public int[] xs;

    PositionSeries(int count) {
        xs = new int[count];
    }
}
