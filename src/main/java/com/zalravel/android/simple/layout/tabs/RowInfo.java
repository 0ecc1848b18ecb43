package com.zalravel.android.simple.layout.tabs;

/**
 * Plain holder for one row of stock data.
 */
class RowInfo {
    public String name;
    public String code;
    public String market;
    public String description;
    public int flags;
    public int colorIndex;
}
