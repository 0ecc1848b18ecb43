package com.zalravel.android.simple.layout;

import android.view.View;

/**
 * The back button goes through resetRights, the same path as message 1105.
 */
class BackClickListener2 implements View.OnClickListener{
	final LineInfoSettingView owner;
	
	BackClickListener2(LineInfoSettingView view){
		owner=view;
	}

	@Override
	public void onClick(View v) {
		owner.resetRights();
		
	}
}
