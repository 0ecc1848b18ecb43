/*
 * Holds three long arrays of one length, each zero-filled by the constructor from the given
 * capacity.
 */
package com.zalravel.android.simple.ui;

class VolumeBuffer {
    public long[] bufferA;
    public long[] bufferB;
    public long[] bufferC;

    public VolumeBuffer(int capacity) {
        this.bufferA = new long[capacity];
        this.bufferB = new long[capacity];
        this.bufferC = new long[capacity];
    }
}
