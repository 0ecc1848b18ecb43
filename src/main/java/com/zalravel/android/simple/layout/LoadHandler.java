/*
 * Handles the alpha ticks posted by HeadPage.fadeOut. Until isLoadingDone holds it only repaints
 * the splash. Then it sets loadState to 2 to end FadeRunnable's loop, sets finished so later ticks
 * only repaint, resets both loaders and opens the next page.
 */
package com.zalravel.android.simple.layout;

import android.os.Handler;
import android.os.Message;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PadViewGroup;

class LoadHandler extends Handler {
	final HeadPage page;

	LoadHandler(HeadPage owner) {
		page = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (page.isLoadingDone()) {
			page.loadState = 2;
			page.appContext.toastEnabled = true;
			page.finished = true;
			page.welcomeLoader.reset();
			page.headLoader.reset();
			if (AppState.config.simpleMode) {
				page.requestFailed = true;
				// The account name is cleared when presaveVersion differs from the value
				// checkVersion sets; an outdated packet then opens page 1010.
				if (!"[20150418]002".equals(page.appContext.presaveVersion))
					page.appContext.accountName = "";
				if (AppState.isPacketOutdated(page.appContext.accountName))
					page.openPage(1010, false);
				else {
					page.openPage(AppUtil.homePageId,
							false);
				}
			} else {
				// True only for padding 1003 with forceFlag unset; any other case shows the home
				// page in the pad group.
				if (((AppState.config.padding != 1003) || (!AppState.forceFlag))
						&& (AppState.config.padding == 1003)) {
					if (page.firstRun) {
						page.firstRun = false;
						page.openIfNeeded();
					}
				} else {
					PadViewGroup ps = (PadViewGroup) page.appContext
							.unwrapGroup(page.hostView);
					ps.showPage(AppUtil.homePageId, false);
				}
				if (page.appContext.noticeShown) {
					page.appContext.showPopup(1961, null, null,
							page.appContext.unwrapGroup(page.hostView));
				}
			}
		} else {
			if (page.welcomeLoaded) {
				page.welcomeLoaded = false;
				page.ensurePadGroup();
			}
			page.onShow();
		}
	}
}
