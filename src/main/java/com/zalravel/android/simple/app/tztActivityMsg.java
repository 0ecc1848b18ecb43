/*
 * Short-lived activity opened for a push notification. onCreate shows the welcome image, reads the
 * push's Title, Message and Stock extras, keeps them as app params when no view group is live, and
 * clears notifications; onStart then posts message 0 to MsgHandler. dealPushMsg routes the push:
 * for non-normal kinds it sends a request, otherwise it saves the push URL and opens form 1636,
 * either in the live view group or through MainActivity. It then finishes. The static instance and
 * the isPushHandling flag are public; onDestroy resets the flag.
 */
package com.zalravel.android.simple.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.tool.Logger;

public class tztActivityMsg extends Activity
{
	/**
	 * Assigned in onCreate, so getInstance returns null before the first onCreate.
	 */
	private static tztActivityMsg instance;
	ActivityManager activityManager;
	int pendingForm = -1;
	String packageName;
	private String pushStock;
	private String pushTitle;
	private String pushMessage;
	ViewGroupBase viewGroup;
	private Handler handler = new MsgHandler(this);
	/**
	 * Set to true when a push request is sent and reset to false in onDestroy.
	 */
	public static boolean isPushHandling = false;

	public static tztActivityMsg getInstance() {
		return instance;
	}

	public void setViewGroup(ViewGroupBase _viewGroup) {
		this.viewGroup = _viewGroup;
	}

	/**
	 * Builds the push URL from the system setting and the intent's Socid and Type. Only when the
	 * app is not the normal kind and the network link exists does it mark push handling and send
	 * request 41048 with those values.
	 */
	private void sendPushRequest(PageView pageView) {
		Intent intent = getIntent();
		String socid = intent.getStringExtra("Socid");
		String type = intent.getStringExtra("Type");
		String pushUrl = AppState.getSystemSettings().getValue("tzttouzikuaiditextpushurl", 1);
		String cmd;
		// Appends with & when the URL already has a query string, otherwise starts one: page?x=1
		// becomes page?x=1&socid=..&type=.., and page becomes page?socid=..&type=.. .
		if (pushUrl.indexOf("?") >= 0)
			cmd = pushUrl + "&";
		else
			cmd = pushUrl + "?";
		// A missing extra is null and is concatenated as the text null.
		cmd = cmd + "socid=" + socid + "&type=" + type;
		if ((!AppState.isNormalKind()) && (AppUtil.zxNetwork != null)) {
			isPushHandling = true;
			Logger.debug("ISDEALPUSHReq", "ISDEALPUSHReq:" + isPushHandling);
			// The built URL and this activity are handed to PushCallback, together with the
			// request.
			TztNetWork.Request request = new TztNetWork.Request(AppUtil.zxNetwork, 41048, new PushCallback(this, cmd));
			request.addParam("socid", socid);
			request.addParam("type", type);
			request.addParam("uniqueid", AppState.pendingUrl);
			request.addParam("MobileCode", AppState.mobileCode);
			request.addParam("TFrom", AppState.config.tradeFrom);
			request.addParam("CFrom", AppState.getInstance().hostUrl);
			request.send();
		}
	}

	/**
	 * Cancels the app's shown notifications, zeroes the unread count and has AppState publish it,
	 * then resets the live view group's UI if there is one.
	 */
	public void dismissPush() {
		((NotificationManager) getSystemService("notification")).cancelAll();
		AppState.getInstance().noReadMsgCount = 0;
		AppState.getInstance().notifyNoReadMsgCount();
		if (this.viewGroup != null)
			this.viewGroup.resetUi();
	}

	/**
	 * Posts message 0 to MsgHandler; onStart calls this.
	 */
	public void postUpdate() {
		this.handler.sendMessage(Message.obtain(this.handler, 0));
	}

	/**
	 * Routes the pending push, then flushes the trace log and finishes this activity, whichever
	 * branch runs.
	 */
	public void dealPushMsg() {
		Logger.debug("tztActivityMsg", "dealPushMsg");
		if (this.viewGroup != null)
		{
			Logger.info("tztActivityMsg", "dealPushMsg m_pViewGroup != null");
			// When toastShowing is true, MainActivity is started before the form is changed.
			if (AppState.getInstance().toastShowing == true) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
			// The current page is the scroll view's content when the bottom view is a
			// MyScrollView, otherwise the bottom view itself; both are cast to PageView.
			View v = this.viewGroup.bottomView;
			PageView pageView;
			if (v instanceof MyScrollView)
				pageView = (PageView) ((MyScrollView) v).contentView;
			else
				pageView = (PageView) v;
			if (!AppState.isNormalKind()) {
				sendPushRequest(pageView);
			} else {
				// Only when no push title is stored yet is one written: the title followed by a
				// fixed suffix, which gives null plus the suffix when the title is null.
				if (AppUtil.isEmpty(AppUtil.getParam("PARAM_PUSH_TITLE", false))){
					AppUtil.setParam("PARAM_PUSH_TITLE", new StringBuilder(String.valueOf(this.pushTitle)).append("默认").toString());
				}
				savePushUrl();
				// New-style configs change the current page to form 1636; the others need the view
				// group to be a PadViewGroup and ask it to show form 1636.
				if (AppState.config.isNewStyle) {
					pageView.changeForm(1636, true);
				} else {
					PadViewGroup viewGroup = (PadViewGroup) this.viewGroup;
					viewGroup.showForm(1636);
				}
			}
		}
		else
		{
			// With no live view group, either the push request is sent, or the push URL is saved
			// and MainActivity is started on form 1636. New style sets that page directly;
			// otherwise MainActivity launches page 2049 with 1636 as the saved page.
			if (!AppState.isNormalKind()) {
				sendPushRequest(null);
			} else {
				savePushUrl();
				if (AppState.config.isNewStyle == true) {
					MainActivity.launchPage = 1636;
				} else {
					MainActivity.launchPage = 2049;
					AppUtil.savedPage = 1636;
				}
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
		}

		AppState.getInstance().flushTraceLog();

		finish();
	}

	/**
	 * Reads the tech table, splits it at carriage returns, and takes socid and type from cells 6
	 * and 7 of the first line. Only when both are non-empty is PARAM_HTTPServer set; for example,
	 * cells 88 and 3 give the push URL followed by ?socid=88&type=3.
	 */
	public void savePushUrl() {
		String techData = AppState.getInstance().loadTechTable();
		int lineCount = LinkRequest.countChar(techData, '\r');
		// Text without a carriage return counts as zero lines and leaves the param unchanged.
		if (lineCount > 0) {
			String[][] lines = LinkRequest.splitLines(techData, lineCount);
			String socid;
			// A first line too short to have the cell gives an empty value, which skips the update
			// below.
			if (lines[0].length > 6)
				socid = lines[0][6];
			else
				socid = "";
			String type;
			if (lines[0].length > 7)
				type = lines[0][7];
			else
				type = "";
			if ((!AppUtil.isEmpty(socid)) && (!AppUtil.isEmpty(type))) {
				AppUtil.setParam("PARAM_HTTPServer", AppState.getSystemSettings().getValue("tzttouzikuaiditextpushurl", 1) + "?socid=" + socid + "&type=" + type);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		// Shows the welcome image as the whole content while the push is routed.
		imageView.setBackgroundResource(AppUtil.getDrawableId(this, "tzt_welcomeimg"));
		setContentView(imageView);
		instance = this;

		Logger.debug("tztActivityMsg", "onCreate");

		// Initialises the application before AppState and the view group are read below.
		MainApplication.initialize();

		this.activityManager = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE));
		this.packageName = getPackageName();

		Intent intent = getIntent();
		this.pushTitle = intent.getStringExtra("Title");
		this.pushMessage = intent.getStringExtra("Message");
		this.pushStock = intent.getStringExtra("Stock");

		this.viewGroup = tztMsgService.getCurrentViewGroup();
		// With no live view group, the push extras are stored as app params instead of being
		// handed to a page.
		if (this.viewGroup == null)
		{
			AppUtil.setParam("PARAM_PUSH_TITLE", this.pushTitle);
			AppUtil.setParam("PARAM_PUSH_MESSAGE", this.pushMessage);
			AppUtil.setParam("PARAM_PUSH_STOCK", this.pushStock);
		}
		Logger.debug("tztActivityMsg", "onCreate end");
		dismissPush();
	}

	@Override
	protected void onDestroy()
	{
		// Clears the flag that sendPushRequest set, so it covers the time from the request to the
		// end of this activity.
		isPushHandling = false;
		Logger.debug("ISDEALPUSHReq", "ISDEALPUSHReq:" + isPushHandling);
		AppState.getInstance().flushTraceLog();
		super.onDestroy();
	}

	@Override
	protected void onStart()
	{
		// Posts before super.onStart; the handler processes the message on the main thread's queue
		// after onStart returns.
		postUpdate();
		super.onStart();
	}
}
