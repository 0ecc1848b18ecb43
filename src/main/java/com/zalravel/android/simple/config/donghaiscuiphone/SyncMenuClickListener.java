/*
 * Builds and shows the sync popup when the bottom bar's sync button is tapped. Each tap creates a
 * new PopupMenuView and PopupWindow, stores both on the owner's fields in place of any earlier
 * ones, and registers the owner's menuListener as the menu's item listener. The word after each
 * comma is the same word MenuActionListener compares tags against.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.LinkedList;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.layout.tabs.PopupMenuView;

class SyncMenuClickListener implements View.OnClickListener  {
	final WatchlistManageView owner;

	SyncMenuClickListener(WatchlistManageView host)
	{
		this.owner = host;
	}
	
	@Override
	public void onClick(View v) {
		if(v != null)
		{
			LinkedList list = new LinkedList();
			list.add("上传,upload");
			list.add("下载,download");
			list.add("合并,uionload");
			
			owner.popupMenu = new PopupMenuView(owner.getContext(),
					owner.appContext.unwrapGroup(owner.hostView), list, 
					AppState.getY(), Color.rgb(254, 254, 254));

			owner.popupWindow = new PopupWindow(owner.popupMenu, (owner.getPageWidth() / 2), LinearLayout.LayoutParams.WRAP_CONTENT, true);
			owner.popupWindow.setBackgroundDrawable(new BitmapDrawable());
			
			// Anchored to the bottom with a vertical offset of AppState.getY(), the height
			// addBottomButtons gives the bottom bar, so the menu opens just above that bar.
			owner.popupWindow.showAtLocation(owner, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, (owner.getPageWidth() / 2), AppState.getY());
			owner.popupMenu.setPopup(owner.popupWindow);
			owner.popupMenu.setItemListener(owner.menuListener);
		}
	}

}
