/*
 * Plain holder of one menu item: a label, an integer level and a value.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

class MenuEntry {
    public String label;
    public int level;
    public String value;
}
