/*
 * A horizontal LinearLayout; its constructor only sets the orientation, and its points list starts
 * empty.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.LinkedList;

public class TztViewPagerPointView extends LinearLayout {
    private LinkedList points = new LinkedList();

    public TztViewPagerPointView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(HORIZONTAL);
    }
}
