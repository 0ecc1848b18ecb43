/*
 * Sends a server-info request each time the page is refreshed. refreshView captures and trims the
 * grid string, creates a request with code 41040 aimed at the chosen server, sends it and shows a
 * loading message, while toBytes fills that request's fields through fillRequest.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.base.BasePage;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.tool.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServerInfoPage extends BasePage {

	String gridData = UiConstants.getDefaultGrid();

	public ServerInfoPage(Activity activity, View parentView, int pageID,
			Bounds rect) {
		super(activity, parentView, rect, pageID, false);
		initialize();
	}

	@Override
	public byte[] toBytes(LinkRequest request) {
		return fillRequest(request);

	}

	@Override
	public synchronized void onResponse(LinkRequest request) {

	}

	@Override
	public void initialize() {

	}

	@Override
	public void refreshView(boolean betaServer) {
		gridData = UiConstants.getGrid();
		// The grid is capped at 1000 characters, so a 1500-character grid is sent as its first
		// 1000 only.
		if (gridData.length() > 1000) {
			gridData = gridData.substring(0, 1000);
		}
		LinkRequest request = new LinkRequest(41040, 0, this);

		if (request != null) {
			request.betaServer = betaServer;
			request.send();
		}
		postText(MainActivity.loadingMessage, 1);

	}

	public byte[] fillRequest(LinkRequest request) {
		try {
			// Clearing first keeps fields from an earlier fill out of this request, and any
			// failure while filling is logged rather than thrown.
			request.clear();
			request.put("Version", UiConstants.version);
			request.put("Grid", gridData);
			request.put("ImageUrl", "");
			Date nowDate = new Date();
			request.put("date",
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(nowDate));

		} catch (Exception e) {

			LogUtil.log("error", LogUtil.getStackTrace(e));
		}
		return null;
	}
}
