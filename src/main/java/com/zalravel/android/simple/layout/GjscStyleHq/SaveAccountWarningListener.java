/*
 * When the save-account reminder box is ticked, it shows a risk dialog, but only for certain
 * configuration values.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.app.AppState;

/**
 * 选中"保存账号提醒"后提示.
 */
class SaveAccountWarningListener implements View.OnClickListener
{
	final TradeLoginView owner;

	SaveAccountWarningListener(TradeLoginView loginView)
	{
		owner = loginView;
	}

	public void onClick(View v)
	{
		// Only values 1202, 1300, 1301 and 3300 fall through to the check, and every other value
		// returns at once.
		switch (AppState.config.padding)
		{
		default:
			return;
		case 1202:
		case 1300:
		case 1301:
		case 3300:
		}
		// Dialog 941 appears only when the checkbox is checked after the tap.
		if (owner.reminderCheckBox.isChecked())
			owner.showDialog(941, "","在本机保存账号可能存在一定的风险，请注意。", 1);
	}
}
