/*
 * Runnable that refreshes every page a ViewGroupBase holds. It covers the current view, the title
 * bar in bottomView, the toolbar in sideView and each page cached by the dispatcher.
 * FormPageLayout views get onRefresh2, other cached FormBase views get onReady, and any other view
 * is skipped.
 */
package com.zalravel.android.simple.app;

import android.view.View;

import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.layout.BottomToolbar;
import com.zalravel.android.simple.layout.StockTitleBar;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

class ViewRefreshTask implements Runnable {

	final ViewGroupBase owner;

	ViewRefreshTask(ViewGroupBase owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// 刷新当前的数据
		if (owner.currentView instanceof FormPageLayout) {
			((FormPageLayout) owner.currentView).onRefresh2();
		}

		// 刷新标题栏的数据
		if (owner.bottomView instanceof StockTitleBar) {
			((FormPageLayout) owner.bottomView).onRefresh2();
		}

		// 刷新底部Bar的数据
		if (owner.sideView instanceof BottomToolbar) {
			((FormPageLayout) owner.sideView).onRefresh2();
		}

		// 刷新内部缓存的页面数据
		View view = null;
		// The cached pages come from the dispatcher's Hashtable keyed by String and are visited in
		// table order, not page order.
		Hashtable viewList = owner.dispatcher.getPageViews();
		Set set = viewList.keySet();
		Iterator iterator = set.iterator();
		String key = "";

		while (iterator.hasNext()) {
			key = (String) iterator.next();
			view = (View) viewList.get(key);

			if (view instanceof FormPageLayout) {
				((FormPageLayout) view).onRefresh2();
			} else if (view instanceof FormBase) {
				((FormBase) view).onReady();
			}
		}
	}
}
