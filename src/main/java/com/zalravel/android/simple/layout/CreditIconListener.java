/*
 * Callback that asks the owning order entry view to reload its holdings list when confirmed;
 * dismissing does nothing.
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.tool.ActionCallback;

/**
 * CreditIconListener - 确认后刷新持仓
 */
class CreditIconListener implements ActionCallback {
	
	final OrderEntryView owner;
	
	CreditIconListener(OrderEntryView mainPage){
		owner = mainPage;
	}

	@Override
	public void onConfirm() {
		owner.requestHoldingList();
	}
	
	@Override
	public void onDismiss() {
	}
	
}
