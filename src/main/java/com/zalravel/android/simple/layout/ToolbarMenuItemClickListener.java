/*
 * Handles taps on the toolbar menu. It closes the popup, may replace the page title with the
 * tapped view's tag, and dispatches the view's id as a form action through ToolbarMenuLayout. A
 * few ids get extra work first: some save the current stock code, and one checks the stock type.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.PageView;

class ToolbarMenuItemClickListener implements android.view.View.OnClickListener
{
	final ToolbarMenuLayout owner;

	ToolbarMenuItemClickListener(ToolbarMenuLayout toolbarmenulayout)
	{
		owner = toolbarmenulayout;
	}

	@Override
	public void onClick(View view)
	{
		if (view != null)
		{
			// Closes the popup before acting so it does not stay open over the new page.
			if (owner.popupWindow != null
					&& owner.popupWindow.isShowing())
			{
				owner.popupWindow.dismiss();
			}
			// The view's id is the action code. A view without an id gives View.NO_ID (-1), which
			// falls to the default case.
			int onId = view.getId();
			// Reads PARAM_TITLE and discards the result, presumably clearing it. Only tags longer
			// than two characters become the new title.
			AppUtil.getParam("PARAM_TITLE", true);
			String tag = view.getTag() == null ? ""
					: view.getTag().toString();
			if (!AppUtil.isEmpty(tag)
					&& tag.length() > 2)
			{
				AppUtil.setParam("PARAM_TITLE", tag);
			}

			switch (onId)
			{
			// These action ids save the current stock code before dispatching.
			case 2103:
			case 2151:
				AppState.saveStockCode(FormBase.stockCode);
				owner.dispatchFormAction(onId, true);
				break;
			// Same steps as the 2103 and 2151 case above, and the same result.
			case 2104:
			case 2152:
			case 12319:
				AppState.saveStockCode(FormBase.stockCode);
				owner.dispatchFormAction(onId, true);
				break;
			case 1946:
				// 1946 is dispatched only for trade-order stock types; other types get a message
				// on the host form.
				if (AppState.getInstance().isTradeOrderCode(
						FormBase.stockType))
				{
					owner.dispatchFormAction(onId, true);
				}
				else
				{
					PageView form = owner
							.getHostForm();
					// When there is no host form, the message is dropped and nothing is
					// dispatched.
					if (form != null)
					{
						form.showMessage(941, "",
								"此股票暂无图 表F10", 3);
					}
				}
				break;
			// Every other id is dispatched without saving the stock code.
			default:
				owner.dispatchFormAction(onId, true);
				break;
			}
		}
	}
}
