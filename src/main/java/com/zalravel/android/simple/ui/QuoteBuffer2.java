/*
 * Groups thirty-four long arrays of one shared length: twenty-six series fields and eight extra
 * fields, all allocated together. One index is therefore valid in every array as long as none of
 * them is replaced.
 */
package com.zalravel.android.simple.ui;

class QuoteBuffer2 {
    /**
     * The eight extra arrays are public fields. A caller may reassign one, which can leave it a
     * different length from the rest.
     */
    public long[] extraA;
    public long[] extraB;
    public long[] extraC;
    public long[] extraD;
    public long[] extraE;
    public long[] extraF;
    public long[] extraG;
    public long[] extraH;
    /**
     * Twenty-six series arrays, allocated in the constructor before the extra ones.
     */
    public long[] seriesA;
    public long[] seriesB;
    public long[] seriesC;
    public long[] seriesD;
    public long[] seriesE;
    public long[] seriesF;
    public long[] seriesG;
    public long[] seriesH;
    public long[] seriesI;
    public long[] seriesJ;
    public long[] seriesK;
    public long[] seriesL;
    public long[] seriesM;
    public long[] seriesN;
    public long[] seriesO;
    public long[] seriesP;
    public long[] seriesQ;
    public long[] seriesR;
    public long[] seriesS;
    public long[] seriesT;
    public long[] seriesU;
    public long[] seriesV;
    public long[] seriesW;
    public long[] seriesX;
    public long[] seriesY;
    public long[] seriesZ;

    /**
     * Every array starts zero-filled with capacity elements. A capacity of 0 yields empty arrays.
     * A negative one throws NegativeArraySizeException on the first allocation, seriesA.
     */
    public QuoteBuffer2(int capacity) {
        this.seriesA = new long[capacity];
        this.seriesB = new long[capacity];
        this.seriesC = new long[capacity];
        this.seriesD = new long[capacity];
        this.seriesE = new long[capacity];
        this.seriesF = new long[capacity];
        this.seriesG = new long[capacity];
        this.seriesH = new long[capacity];
        this.seriesI = new long[capacity];
        this.seriesJ = new long[capacity];
        this.seriesK = new long[capacity];
        this.seriesL = new long[capacity];
        this.seriesM = new long[capacity];
        this.seriesN = new long[capacity];
        this.seriesO = new long[capacity];
        this.seriesP = new long[capacity];
        this.seriesQ = new long[capacity];
        this.seriesR = new long[capacity];
        this.seriesS = new long[capacity];
        this.seriesT = new long[capacity];
        this.seriesU = new long[capacity];
        this.seriesV = new long[capacity];
        this.seriesW = new long[capacity];
        this.seriesX = new long[capacity];
        this.seriesY = new long[capacity];
        this.seriesZ = new long[capacity];
        this.extraA = new long[capacity];
        this.extraB = new long[capacity];
        this.extraC = new long[capacity];
        this.extraD = new long[capacity];
        this.extraE = new long[capacity];
        this.extraF = new long[capacity];
        this.extraG = new long[capacity];
        this.extraH = new long[capacity];
    }
}
