/*
 * Builds the label list for the trade login page's account picker and opens it in a ConfirmDialog
 * with id 936. The source of the labels depends on the login view. With more than one tab, only
 * the filtered account codes are shown. Page code 4020 shows the filtered accounts as code-name
 * pairs. Codes 2050 and 10090 show the filtered accounts, or all cached accounts when none are
 * filtered. Any other page shows all cached accounts as code-name pairs. No dialog opens while the
 * view waits for an answer or when the cached account list is empty.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.ConfirmDialog;
import com.zalravel.android.simple.tool.AccountInfo;

/**
 * 账号下拉选择按钮点击监听器
 * 点击后弹出账号选择对话框
 */
class TradeLoginAccountClickListener implements View.OnClickListener
{
	final TradeLoginView owner;
	TradeLoginAccountClickListener(TradeLoginView view) {
		owner = view;
	}

	@Override
	public void onClick(View v)
	{
		// A tap that arrives while the view still waits for a result is dropped without building
		// any list.
		if(owner.waitingForResult) { return;}
		String[] list = null;
		if (!com.zalravel.android.simple.app.AppUtil.isEmpty(AppState.cachedItems2)) 
		{
			if (owner.tabViews != null && owner.tabViews.length > 1)
			{
				// Unlike the other branches, an empty filtered list here ends the tap instead of
				// falling back to the cached accounts.
				if (owner.filteredAccounts.size() == 0) { return;}
				list = new String[owner.filteredAccounts.size()];
				for (int k = 0; k < owner.filteredAccounts.size(); k = k + 1) 
				{
					list[k] = ((AccountInfo) owner.filteredAccounts.elementAt(k)).accountCode;
				}
			}else if(owner.formInfo.code == 4020 && owner.filteredAccounts != null && owner.filteredAccounts.size() > 0)
			{
				list = new String[owner.filteredAccounts.size()];
				for (int i = 0; i < owner.filteredAccounts.size(); i = i +1) 
				{
					list[i] = ((AccountInfo) owner.filteredAccounts.elementAt(i)).accountCode + "-" + ((AccountInfo) owner.filteredAccounts.elementAt(i)).accountName;
				}
			}
			else if (owner.formInfo.code == 2050 || owner.formInfo.code == 10090) 
			{
				int k;
				if (owner.filteredAccounts == null || owner.filteredAccounts.size() <= 0) {
					list = new String[AppState.cachedItems2.size()];
					for (k = 0; k < AppState.cachedItems2.size(); k ++) 
					{
						list[k] = ((AccountInfo) AppState.cachedItems2.elementAt(k)).accountCode + 
								"-" + ((AccountInfo) AppState.cachedItems2.elementAt(k)).accountName;
					}
				} else {
					list = new String[owner.filteredAccounts.size()];
					for (k = 0; k < owner.filteredAccounts.size(); k = k + 1) 
					{
						list[k] = ((AccountInfo) owner.filteredAccounts.elementAt(k)).accountCode + "-" + ((AccountInfo) owner.filteredAccounts.elementAt(k)).accountName;
					}
				}
			} else 
			{
				// Code 4020 also lands here when it has no filtered accounts, since it is neither
				// 2050 nor 10090. For example, two cached accounts give two "code-name" entries.
				list = new String[AppState.cachedItems2.size()];
				for (int i = 0; i < AppState.cachedItems2.size(); i = i +1) 
				{
					list[i] = ((AccountInfo) AppState.cachedItems2.elementAt(i)).accountCode + "-" + ((AccountInfo) AppState.cachedItems2.elementAt(i)).accountName;
				}
			}
			// A list built from an empty source has length 0 and stops here, so the dialog never
			// opens empty.
			if (list == null || list.length <= 0) { return;}
			new ConfirmDialog(AppState.activity, owner.self, 936, "", list);
			// This runs as soon as the dialog is created, not after a choice, so the view's
			// selection is cleared before the user picks.
			owner.resetSelection();
		} 
	}
}
