/*
 * Switches the login page between a captcha layout and a dynamic-password layout. Position 0
 * clears flagC and shows the captcha; any other position sets flagC and shows the dynamic-password
 * layout. refreshLayout then lays the page out again.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * 下拉选择变化监听器
 * 根据所选项切换动态密码布局和验证码布局的显示
 */
class DynPwdTypeSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final TradeLoginView owner;
	DynPwdTypeSpinnerListener(TradeLoginView view) {
		owner = view;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onItemSelected(AdapterView view, View tag, int pos, long arg3) 
	{
		owner.flagC = pos !=0;
		if(owner.flagC == false)
		{
			owner.captchaLayout.setVisibility(View.VISIBLE);
			owner.dynPwdLayout.setVisibility(View.GONE);
		}else
		{
			owner.dynPwdLayout.setVisibility(View.VISIBLE);
			owner.captchaLayout.setVisibility(View.GONE);
		}
		owner.refreshLayout();	
	}
}
