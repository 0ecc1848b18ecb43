/*
 * Runnable that sends one update, a type and a message, to the bottom toolbar, then to the current
 * main page and every page the dispatcher has cached. Nothing at all runs unless the group's
 * sideView is a BottomToolbar.
 */
package com.zalravel.android.simple.app;

import android.view.View;

import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.layout.BottomToolbar;
import com.zalravel.android.simple.layout.listeners.MainPageView;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

class ViewUpdateTask implements Runnable {

	final ViewGroupBase owner;

	private final int type;

	private final String message;

	ViewUpdateTask(ViewGroupBase owner, int type, String message) {
		this.owner = owner;
		this.type = type;
		this.message = message;
	}

	@Override
	public void run() {
		// 刷新底部Bar的数据
		if (owner.sideView instanceof BottomToolbar) {
			((BottomToolbar) owner.sideView).onDataUpdate(type, message);

			// Only a current view that is a MainPageView receives sendToolbarMessage; other
			// current views are reached only through the cached pages below.
			if (owner.currentView instanceof MainPageView) {
				((MainPageView) owner.currentView).sendToolbarMessage(type, message);
			}

			View view = null;
			Hashtable viewList = owner.dispatcher.getPageViews();
			Set set = viewList.keySet();

			Iterator iterator = set.iterator();

			String key = "";

			while (iterator.hasNext()) {
				key = (String) iterator.next();
				view = (View) viewList.get(key);
				// FormPageLayout pages get onDataUpdate and other FormBase pages get onItem, with
				// the same type and message; any other view is skipped.
				if (view instanceof FormPageLayout) {
					((FormPageLayout) view).onDataUpdate(type, message);
				} else if (view instanceof FormBase) {
					((FormBase) view).onItem(type, message);
				}
			}
		}// end if (owner.sideView instanceof BottomToolbar)
	}
}
