/*
 * Plain data holder for one row: label, code, value and detail texts plus colours for the value
 * and the detail.
 */
package com.zalravel.android.simple.layout.tabs;

class RowInfo {
    public String label;
    public String code;
    public String value;
    public String detail;
    public int valueColor;
    public int detailColor;
}
