/*
 * Flips the owning login view's remember-account flag, shows the matching on or off toggle
 * drawable, then has the view rebuild its account list so the list follows the new flag.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

/**
 * 记住账号开关点击监听器
 * 切换开关状态与图片，并刷新账号列表
 */
class ComPasswordToggleListener implements View.OnClickListener
{
	final TradeLoginView owner;
	ComPasswordToggleListener(TradeLoginView view) {
		owner = view;
	}

	@Override
	public void onClick(View tag) {
		owner.rememberAccount = !owner.rememberAccount;
		if(owner.rememberAccount)
		{
			owner.rememberToggle.setImageResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(owner.getContext(),"tzt_toggle_on"));
		}else
		{
			owner.rememberToggle.setImageResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(owner.getContext(),"tzt_toggle_off"));
		}
		owner.refreshAccountList();
	}
}
