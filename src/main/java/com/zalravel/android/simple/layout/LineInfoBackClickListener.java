/*
 * Click handler for the back button of a LineInfoSettingView; it only delegates to the owner's
 * resetRights.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

/**
 * The back button goes through resetRights, the same path as message 1105.
 */
class LineInfoBackClickListener implements View.OnClickListener{
	final LineInfoSettingView owner;
	
	LineInfoBackClickListener(LineInfoSettingView view){
		owner=view;
	}

	@Override
	public void onClick(View v) {
		owner.resetRights();
		
	}
}
