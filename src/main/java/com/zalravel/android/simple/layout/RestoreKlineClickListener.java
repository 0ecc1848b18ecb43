/*
 * Asks for confirmation before the chart settings are restored; the answer returns to the page as
 * action 16.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class RestoreKlineClickListener implements View.OnClickListener{
	final LineInfoSettingView owner;
	
	RestoreKlineClickListener(LineInfoSettingView view){
		owner=view;
	}

	@Override
	public void onClick(View v) {
		
		owner.showDialog(16, "还原K线设置", "是否要还原K线设置初始化?", 0);
		
	}
}
