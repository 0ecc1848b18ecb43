package com.zalravel.android.simple.layout;

import android.view.View;

class ConfigClickListener implements View.OnClickListener { 
    final MobileLoginView owner;

    ConfigClickListener(MobileLoginView owner0) {
	    owner = owner0;
    }
	@Override
	public void onClick(View v) {
		owner.onPreload();
	}
}
