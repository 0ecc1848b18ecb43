package com.zalravel.android.simple.app;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The phone's root view group: one page at a time in the content area.
 */
public class PhoneViewGroup extends ViewGroupBase {

	public PhoneViewGroup(Context context) {
		super(context);
	}

	public PhoneViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
