/*
 * Runnable that shows the owner's stored fundAmountText in its fundValue view.
 */
package com.zalravel.android.simple.layout;

/**
 * UiUpdateRunnable - UI更新
 */
class UiUpdateRunnable implements Runnable {
	
	final OrderEntryView owner;
	
	UiUpdateRunnable(OrderEntryView mainPage){
		owner = mainPage;
	}
	
	public void run() {
		owner.fundValue.setText(owner.fundAmountText);
	}
	
}
