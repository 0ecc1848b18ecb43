/*
 * Panel whose content is a TechCyclePage (code 1601) sized under the toolbar, and which forwards
 * activation, visibility, resume and recycle calls to that page when it is a PageView. Activating,
 * deactivating or unhiding sends a LinkRequest with action 44810 through onSendDone, with isLocal
 * copied from the flag. onRequestMessage never shows a message for that action; other non-local
 * replies with text and a code other than -1 are shown as messages.
 */
package com.zalravel.android.simple.layout.tabs;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.chart.ChartPageA;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.layout.TechCyclePage;

public class MarketPanel extends ReportDetailLayout{
	public MarketPanel(Activity c, View host, int layoutCode, Bounds pageBounds) {
		super(c, host, layoutCode, pageBounds);
	}

	@Override
	public ChartPageA getReportView() {
		return (ChartPageA) contentView;
	}

	@Override
	public void addContentView(LinearLayout content, boolean needBottomMenu) {
		int h = getPageHeight() - toolbarHeight;
		// The content height is the page height minus the toolbar, and minus menuOffset when a
		// bottom menu is wanted; e.g. 1000 - 100 - 80 = 820.
		h = (needBottomMenu) ? h - menuOffset : h;
		bounds = new Bounds(pageRect.left,0,pageRect.right,h);
		contentView = new TechCyclePage(AppState.activity, appContext.unwrapGroup(hostView), 1601, bounds);
		content.addView(contentView);
	}
	
	/**
	 * 消息返回后处理
	 * 
	 * @param info
	 *            返回内容
	 * @param errCode
	 *            请求返回状态
	 * @param link
	 *            当前具体请求
	 */
	@Override
	public void onRequestMessage(String info, int errCode, LinkRequest link) {
		if(waitingForResult){
			onStatus(false, true,100);
		}
		
		// Replies with code -1 or empty text are dropped, local replies show nothing, and a
		// negative errorNo shows the text under formInfo.code.
		if (errCode != -1 && !AppUtil.isEmpty(info)) {
			if(!link.isLocal){
				// 处理请求返回
				if(link.action!=44810){
					if (link.errorNo < 0) {
						showMessage(formInfo.code, "", info, 3);
					} else {
						showMessage(info, errCode);
					}
				}
			}
		}
	}

	
	@Override
	public void setActive(boolean active) {
		if (contentView instanceof PageView)
			((PageView) contentView).setActive(active);
		LinkRequest link = new LinkRequest(44810, 0, this);
		link.isLocal = active;
		link.onSendDone();
		super.setActive(active);
	}

	@Override
	public void setHidden(boolean hideen) {
		if (contentView instanceof PageView)
			((PageView) contentView).setHidden(hideen);
		if (!hideen) {
			// This branch only runs when unhiding, so isLocal is always false here.
			LinkRequest link = new LinkRequest(44810, 0, this);
			link.isLocal = hideen;
			link.onSendDone();
		}
	}
	
	
	@Override
	public void onResume() {
		if (contentView instanceof PageView)
			((PageView) contentView).onResume();
	}
	
	@Override
	public void onRecycle() {
		if (contentView instanceof PageView)
			((PageView) contentView).onRecycle();
		
		// The host group's current view is recycled as well as this panel's own content.
		if (appContext.unwrapGroup(hostView).currentView instanceof PageView)
		((PageView) appContext.unwrapGroup(hostView).currentView).onRecycle();
		
		super.onRecycle();
	}

}
