/*
 * Hands every click straight to MobileLoginView.onPreload. The clicked view is never examined, so
 * even a null view triggers it.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class PreloadClickListener implements View.OnClickListener { 
    final MobileLoginView owner;

    PreloadClickListener(MobileLoginView owner0) {
	    owner = owner0;
    }
	@Override
	public void onClick(View v) {
		owner.onPreload();
	}
}
