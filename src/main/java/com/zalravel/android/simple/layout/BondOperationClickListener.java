/*
 * On click, opens a ConfirmDialog with code 928 that offers two fixed choices and targets the
 * owning panel, then dismisses the panel's current dialog.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.ConfirmDialog;

class BondOperationClickListener
	implements View.OnClickListener
{

	BondOperationClickListener(TradeOrderPanel panel)
	{
		owner = panel;
	}

	@Override
	public void onClick(View v)
	{
		String array[] = {
			"\u503a\u5238\u8f6c\u80a1", "\u503a\u5238\u56de\u552e"
		};
		new ConfirmDialog(AppState.activity,owner.self,928,"\u9009\u62e9\u64cd\u4f5c", array);
		owner.dismissDialog();
	}

	final TradeOrderPanel owner;
}
