/*
 * On click, lists the first column of each row of the owning panel's holdingGrid in a
 * ConfirmDialog with code 936 and dismisses the panel's current dialog. With no grid it posts code
 * 941 with a message instead.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.ConfirmDialog;

class AccountSelectClickListener
	implements View.OnClickListener
{

	AccountSelectClickListener(TradeOrderPanel panel)
	{
		owner = panel;
	}

	@Override
	public void onClick(View view)
	{
		if(owner.holdingGrid != null)
		{
			String array[] = new String[owner.holdingGrid.length];
			for(int i = 0; i < owner.holdingGrid.length; i++)
				array[i] = owner.holdingGrid[i][0];

			new ConfirmDialog(AppState.activity,owner.self,936,"\u9009\u62e9\u8d26\u53f7", array);
			owner.dismissDialog();
		} else
		{
			owner.postRequest(941, "", "\u65e0\u80a1\u4e1c\u8d26\u6237!", 3);
		}
	}

	final TradeOrderPanel owner;
}
