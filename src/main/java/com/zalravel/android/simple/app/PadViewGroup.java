package com.zalravel.android.simple.app;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pad's root view group.
 */
public class PadViewGroup extends ViewGroupBase {

	public PadViewGroup(Context context) {
		super(context);
	}

	public PadViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
