/*
 * Asks for confirmation before restoring the K-line defaults. Only result 23 under code 6 makes
 * the form reset.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

class ResetConfirmListener implements  android.view.View.OnClickListener
{
	final KLineSettingsForm owner;

	ResetConfirmListener( KLineSettingsForm klinesettingsform)
	{
		owner = klinesettingsform;
	}

	@Override
	public void onClick(View v)
	{
		this.owner.postRequest(6, "还原设置", "是否要还原K线设置初始化?", 
				0);
	}
}
