/*
 * Startup page that shows a fading splash image while it sends a queue of server actions one after
 * another, then leaves for the next page. The constructor fills actionQueue through initState.
 * requestData turns currentAction into a LinkRequest, buildRequestBody fills its parameters, and
 * onResponse or onRequestError use findNextAction to send the next queued id. A FadeRunnable
 * thread calls fadeOut, which lowers alpha and posts it to timerHandler; LoadHandler checks
 * isLoadingDone on each message. loadState, alpha, requestFailed, welcomeLoaded and finished are
 * shared between those threads and the request callbacks.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.RequestPacket;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.Logger;

import java.io.IOException;
import java.util.Vector;

public class HeadPage extends FormPageLayout {
	public PageView headLoader;
	public HqMenuView welcomeLoader;
	public ImageView splashImage;
	public Message message = new Message();
	public WebFormView pageView;
	public ViewGroupBase pageGroup;
	/**
	 * Action id the next requestData call sends; -1 makes requestData return without a request.
	 */
	public int currentAction;
	public final int maxAlpha = 255;
	/**
	 * Splash opacity from 0 to 255; fadeOut lowers it by 2 per call and posts it as the message's
	 * what value.
	 */
	public int alpha = 255;
	/**
	 * Milliseconds FadeRunnable sleeps between fadeOut calls.
	 */
	public final int fadeStep = 60;
	/**
	 * Set in startFadeTimer and measured against timeoutMs in isLoadingDone and onRequestError.
	 */
	public long startTime;
	public boolean viewBuilt;
	public int pendingType = -1;
	public String welcomeImageName = "tzt_welcomeimg";
	/**
	 * 0 makes FadeRunnable's next pass skip its sleep and become 1; 2 ends its loop, and is set by
	 * LoadHandler or the back key.
	 */
	public int loadState;
	public int extraState = 0;
	public int counter = 0;
	boolean paused = false;
	public boolean firstRun = true;
	/**
	 * Time after startTime after which isLoadingDone holds whatever alpha is; buildActionList adds
	 * 4000 when the stock grid must be fetched.
	 */
	public int timeoutMs;
	/**
	 * Set after the 20190 answer; LoadHandler clears it and calls ensurePadGroup on its next tick.
	 */
	public boolean welcomeLoaded = false;
	/**
	 * Set when no queued action follows an answer or an error; it blocks requestData unless
	 * skipSplash, and ends loading in simpleMode.
	 */
	public boolean requestFailed = false;
	public boolean finished = false;
	/**
	 * Action ids stored as strings in the order they are sent; findNextAction walks it to chain
	 * requests.
	 */
	public Vector actionQueue;
	/**
	 * Guard so onCleanup does its work only once.
	 */
	boolean exitHandled = false;

	public HeadPage(Activity outer, View sys, int windowID, Bounds coord) {
		super(outer, sys, coord, windowID, false);
		actionQueue = new Vector();
		this.timeoutMs = 6000000;
		appContext.refreshAddresses();
		this.formInfo.pageId = windowID;
		pageGroup = appContext.unwrapGroup(sys);
		this.headLoader = new MobileLoginView(AppState.activity, pageGroup,
				2000, new Bounds());
		this.welcomeLoader = new HqMenuView(AppState.activity, pageGroup,
				1209, new Bounds());
		// A unique id is loaded locally only when none is pending; buildActionList uses the same
		// test to pick between requesting one (44802) and running onCleanup.
		if (AppUtil.isEmpty(AppState.pendingUrl)) {
			AppState.loadUniqueId();
		}
		initState();
		appContext.startMessageService();
		startLoading();
		saveBackgrounds();
	}

	/**
	 * In simpleMode the bitmap keeps its aspect and covers the whole display: a relatively taller
	 * bitmap takes the display width, any other the display height. E.g. display 480x800, bitmap
	 * 300x600: ratio 2.0 is at least 1.667, so 480x960. Outside simpleMode the display size is
	 * returned as is.
	 */
	public static int[] computeImageSize(BitmapHolder bh) {
		int maxW = AppState.getInstance().getDisplayWidth();
		int maxH = AppState.getInstance().getDisplayHeight();
		if (!AppState.config.simpleMode) {
			return new int[] { maxW, maxH };
		}
		float ratio = bh.getHeight() / (float) bh.getWidth();
		if (ratio >= maxH / (float) maxW) {
			maxW = AppState.getInstance().getDisplayWidth();
			maxH = (int) (maxW * ratio);
		} else {
			maxH = AppState.getInstance().getDisplayHeight();
			maxW = (int) (maxH / ratio);
		}
		return new int[] { maxW, maxH };
	}

	/**
	 * Stores the url field as noticeText only when it differs, then sets noticeShown and saves, so
	 * an unchanged value leaves noticeShown as it was; LoadHandler shows the notice popup from
	 * that flag.
	 */
	private boolean handleUrlResponse(LinkRequest j) {
		String url = j.answerData.getString("url");
		if (!url.equals(appContext.noticeText)) {
			appContext.noticeText = url;
			appContext.noticeShown = true;
			appContext.saveNotice();
		}

		return true;
	}

	/**
	 * Adds device identity fields to the 44804 request after the default fields; nettype is sent
	 * empty. It returns null because the parameters travel on j itself.
	 */
	private byte[] addDeviceParams(LinkRequest j) {
		WifiManager wifiManager = (WifiManager) getContext()
				.getSystemService("wifi");
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		TelephonyManager tm = (TelephonyManager) getContext().getSystemService(
				"phone");
		String sId = AppState.pendingUrl;
		String sVer = appContext.tabName;
		String imeiSIM = tm.getDeviceId();
		String s_dpi = AppState.getScreenWidth() + "," + AppState.getScreenHeight();
		String s_androidOS = Build.VERSION.RELEASE;
		String s_model = Build.MODEL;
		String carriertype = tm.getSimOperatorName();
		String s_mac = wifiinfo.getMacAddress();
		j.sendDefault();
		j.addParam("uniqueid", sId);
		j.addParam("version", sVer);
		j.addParam("imei", imeiSIM);
		j.addParam("resolution", s_dpi);
		j.addParam("platform", "Android");
		j.addParam("mobileversion", s_androidOS);
		j.addParam("model", s_model);
		j.addParam("nettype", "");
		j.addParam("carriername", carriertype);
		j.addParam("mac", s_mac);
		return null;
	}

	/**
	 * Does nothing until buildLayout has made the splash. Resetting loadState to 0 lets the new
	 * thread's first pass fade without sleeping, and startTime starts the timeout clock.
	 */
	public void startFadeTimer() {
		if (splashImage != null) {
			splashImage.setAlpha(this.alpha);
			this.startTime = System.currentTimeMillis();
			this.loadState = 0;
			new Thread(new FadeRunnable(this)).start();
		}
	}

	/**
	 * Each of the four shared backgrounds is taken from its own newly created spinner.
	 */
	public void saveBackgrounds() {
		AppUtil.spinnerBackground = createSpinner("").getBackground();
		AppUtil.inputBackground = createSpinner("").getBackground();
		AppUtil.selectorBackground = createSpinner("").getBackground();
		AppUtil.popupBackground = createSpinner("").getBackground();
	}

	/**
	 * Outside simpleMode the cast needs the unwrapped host group to be a PadViewGroup; the home
	 * page opens only when that group has no page yet.
	 */
	public void ensurePadGroup() {
		if (!AppState.config.simpleMode) {
			PadViewGroup ps = (PadViewGroup) appContext
					.unwrapGroup(hostView);
			if (ps.page == null)
				ps.openPage(AppUtil.homePageId, false);
		}
	}

	/**
	 * LoadHandler calls this once, guarded by firstRun; a redraw is posted only with auto login on
	 * and a stored mobile code.
	 */
	public void openIfNeeded() {
		if ((appContext.autoLogin) && (!AppUtil.isEmpty(AppState.mobileCode))) {
			postRedrawMessage();
		}
	}

	public void initState() {
		// The stock page must exist before buildActionList, which calls its hasData when trading
		// is enabled.
		if (AppState.config.tradeConfig.isEnabled()) {
			if (appContext.stockPage == null)
				appContext.stockPage = new StockPage(appContext);
		}
		buildActionList();
		checkVersion();
		AppState.serviceStarted = true;
		appContext.startMessageService();
	}

	/**
	 * Makes presaveVersion equal the value LoadHandler compares it with, so that check keeps the
	 * account name afterwards.
	 */
	public void checkVersion() {
		if (!"[20150418]002".equals(appContext.presaveVersion)) {
			appContext.presaveVersion = "[20150418]002";
		}
	}

	/**
	 * Queues ids in send order: 2, 20401, 20190, 44802, 44804, then 41059 or 41056, each only when
	 * its condition holds. E.g. showStartup and needLogin with no pending url, welcome not loaded,
	 * refreshInterval not 1 and trading off give 2, 20190, 44802, 44804. With a pending url, 44802
	 * is left out and onCleanup runs at once.
	 */
	public void buildActionList() {
		if (AppState.config.showStartup)
			this.actionQueue.add("2");
		if (this.appContext.refreshInterval == 1)
			this.actionQueue.add("20401");
		if (!this.welcomeLoaded)
			this.actionQueue.add("20190");
		if (AppState.config.needLogin) {
			if (AppUtil.isEmpty(AppState.pendingUrl))
				this.actionQueue.add("44802");
			else
				onCleanup();
			this.actionQueue.add("44804");
		}
		if (AppState.config.tradeConfig.isEnabled()) {
			if (!appContext.stockPage.hasData()) {
				this.actionQueue.add("41059");
				// A missing stock grid gives the 41059 download 4000 ms more before the timeout
				// ends loading.
				this.timeoutMs += 4000;
			} else {
				this.actionQueue.add("41056");
			}
		}
	}

	public void startLoading() {
		new AssetCopyThread(this).start();
	}

	/**
	 * Replaces any earlier page view with a hidden HeadPageView; the page type from system
	 * settings is normalized and clamped to at least 0.
	 */
	public void showPageView() {
		if (this.pageView != null)
			removeView(this.pageView);
		int pageType = AppUtil.normalizeIndex(AppState
				.getSystemSettings().getInt("tztHeadPageLoadWeblayoutPageType",
						0));
		if (pageType < 0)
			pageType = 0;
		this.pageView = new HeadPageView(this, AppState.activity,
				this.pageGroup, pageType, new Bounds());
		this.pageView.setVisibleState(false);
		addView(this.pageView);
	}

	/**
	 * Runs on the FadeRunnable thread and from onRequestError. Once alpha reaches 0 it starts
	 * again at maxAlpha. With skipSplash nothing is posted, so LoadHandler never ticks from here.
	 */
	public void fadeOut() {
		if (!AppState.config.skipSplash) {
			alpha = alpha - 2;
			if (alpha <= 0) {
				if (AppState.config.padding != 2700
						&& AppState.config.padding != 2702) {
					alpha = maxAlpha;
				} else {
					alpha = maxAlpha;
				}
			}
			// LoadHandler receives alpha on the handler's thread and either repaints the splash or
			// ends loading.
			this.timerHandler.sendMessage(Message.obtain(this.timerHandler,
					alpha));
		}
	}

	/**
	 * True only while finished is unset, so LoadHandler ends loading once. From 255 it takes 103
	 * fadeOut calls to reach 49, the first value at or below 50; at 60 ms a step that is about 6.2
	 * s, or about 18.5 s when tripled. The timeout or a failed request in simpleMode ends it
	 * sooner.
	 */
	public boolean isLoadingDone() {
		return (!finished)
				&& (((alpha <= 50)
						|| ((System.currentTimeMillis() - startTime) > timeoutMs) || ((AppState.config.simpleMode) && (requestFailed))));
	}

	/**
	 * With padding 2200 or 2201 the back key stops the fade loop and goes back; otherwise the host
	 * group is asked to confirm exit. It always returns false.
	 */
	@Override
	public boolean onKeyBack(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if ((AppState.config.padding == 2200)
					|| (AppState.config.padding == 2201)) {
				this.loadState = 2;
				onBack();
			} else {
				ViewGroupBase ps = appContext.unwrapGroup(hostView);
				if (ps != null)
					ps.confirmExit();
			}
			break;
		}
		return false;
	}

	/**
	 * Routes each action id to the method that fills its parameters; an unlisted id gets none and
	 * null. The helpers in this class write to j and return null.
	 */
	@Override
	public byte[] buildRequestBody(LinkRequest j) {
		byte[] reqData = null;
		switch (j.action) {
		case 2:
			reqData = headLoader.buildRequestBody(j);
			break;
		case 20190:
			reqData = welcomeLoader.buildRequestBody(j);
			break;
		case 20401:
			reqData = addStartParams(j);
			break;
		case 44001:
			reqData = prepareRequest(j);
			break;
		case 44802:
			j.sendDefault();
			break;
		case 44804:
			reqData = addDeviceParams(j);
			break;
		case 41059:
			reqData = prepareGridRequest(j);
			break;
		case 41056:
			reqData = prepareBeginDateRequest(j);
			break;
		}
		return reqData;
	}

	@Override
	public synchronized void onResponse(LinkRequest j) {
		// findNextAction gives -1 after the last queued id, so requestFailed also marks the end of
		// the queue, which isLoadingDone treats as done in simpleMode.
		int nextAction = findNextAction(j.action);
		if (nextAction <= 0)
			requestFailed = true;
		Logger.log("HeadPage", "getData();j.action=" + j.action);
		switch (j.action) {
		case 2:
			headLoader.onResponse(j);
			appContext.closeLinks(3);
			if (nextAction >= 0) {
				currentAction = nextAction;
				requestData(j.isLocal);
			}
			break;
		case 20401:
			parseGridData(j);
			if (nextAction >= 0) {
				currentAction = nextAction;
				requestData(j.isLocal);
			}
			// For padding 1200 to 1299, 44001 is also sent after the grid even though it is not
			// queued.
			if ((AppState.config.padding >= 1200)
					&& (AppState.config.padding < 1300)) {
				currentAction = 44001;
				requestData(false);
			}
			break;
		case 41056:
			parseUserStocks(j);
			if (nextAction >= 0) {
				currentAction = nextAction;
				requestData(j.isLocal);
			}
			break;
		case 41059:
			parseStockGrid(j);
			if (nextAction >= 0) {
				currentAction = nextAction;
				requestData(j.isLocal);
			}
			break;
		case 44001:
			handleUrlResponse(j);
			if (nextAction >= 0) {
				currentAction = nextAction;
				requestData(j.isLocal);
			}
			break;
		case 44802:
			// A non-empty uniqueid becomes the pending url, is saved and runs onCleanup; an empty
			// one changes nothing.
			String pairCode = j.answerData.getString("uniqueid");
			if ((pairCode != null) && (pairCode.length() > 0)) {
				AppState.pendingUrl = pairCode;
				AppState.saveUniqueIdRemote(pairCode);
				onCleanup();
			}
			if (nextAction >= 0) {
				currentAction = nextAction;
				requestData(j.isLocal);
			}
			break;
		case 44804:
			if (nextAction >= 0) {
				currentAction = nextAction;
				requestData(j.isLocal);
			}
			break;
		case 20190:
			// The next request goes out before the menu data is extracted; welcomeLoaded then
			// makes LoadHandler call ensurePadGroup.
			if (nextAction >= 0) {
				currentAction = nextAction;
				requestData(j.isLocal);
			}
			welcomeLoader.extractMenuData(j);
			welcomeLoaded = true;
		}
	}

	@Override
	public void onShow() {
		// LoadHandler calls this on each fade tick; with padding 1602 the splash keeps its alpha.
		if ((splashImage != null) && (AppState.config.padding != 1602)) {
			splashImage.setAlpha(this.alpha);
		}
		super.onShow();
	}

	@Override
	public void onRequestError(String errorMsg, int resultId, LinkRequest job) {
		if (waitingForResult) {
			setLoading(false, true, 100);
		}
		if (resultId != -1) {
			if (System.currentTimeMillis() - this.startTime > this.timeoutMs) {
			}
			if (!this.requestFailed) {
				try {
					Thread.sleep(50L);
				} catch (Exception e) {
				}
				int nextAction = findNextAction(job.action);
				Logger.log("HeadPage", "SetReqErrorMsg();j.action=" + job.action);
				if (nextAction >= 0) {
					this.currentAction = nextAction;
					requestData(false);
				} else {
					this.requestFailed = true;
					fadeOut();
				}
			}
			if (job.action == 128)
				appContext.closeLinks(3);
		}
	}

	/**
	 * Builds the splash on the first call. Unless a request already failed (skipSplash sends
	 * anyway), it makes a LinkRequest for currentAction whose second argument is 1, 0 or 3 by id,
	 * and passes it to onSendDone with isLocal set to useCache.
	 */
	@Override
	public void requestData(boolean useCache) {
		if ((splashImage == null) && (!viewBuilt)) {
			buildLayout();
			viewBuilt = true;
		}

		if ((!requestFailed) || (AppState.config.skipSplash)) {
			waitingForResult = true;
			LinkRequest job = null;
			switch (currentAction) {
			// waitingForResult is already set when -1 returns here.
			case -1:
				return;
			case 44802:
				job = new LinkRequest(44802, 1, this);
				break;
			case 44804:
				job = new LinkRequest(44804, 1, this);
				break;
			case 20190:
				// Sending 20190 also sets loginRequested.
				AppState.loginRequested = true;
				job = new LinkRequest(20190, 0, this);
				break;
			case 2:
				job = new LinkRequest(2, 3, this);
				break;
			case 41056:
				job = new LinkRequest(currentAction, 0, this);
				break;
			case 41059:
				job = new LinkRequest(currentAction, 0, this);
				break;
			case 44001:
				job = new LinkRequest(currentAction, 0, this);
				break;
			case 3010:
				job = new LinkRequest(currentAction, 0, this);
				break;
			case 20401:
				job = new LinkRequest(currentAction, 0, this);
				break;
			default:
				// An id with no case resets the page and restarts from the head of the queue.
				safeReset();
				if (actionQueue.size() > 0) {
					currentAction = findNextAction(-1);
					requestData(useCache);
				}
				return;
			}
			if (job != null) {
				job.isLocal = useCache;
				job.onSendDone();
			}
		}
	}

	/**
	 * Only the default fields are sent; an exception while adding them is ignored.
	 */
	public byte[] prepareRequest(LinkRequest j) {
		try {
			j.sendDefault();
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Adds the stock page's begin date after the default fields; exceptions are logged and null is
	 * always returned.
	 */
	public byte[] prepareBeginDateRequest(LinkRequest j) {
		try {
			j.sendDefault();
			j.addParam("BeginDate", appContext.stockPage.getBeginDate());
		} catch (Exception e) {
			Logger.log("error", Logger.formatException(e));
		}
		return null;
	}

	public byte[] prepareGridRequest(LinkRequest j) {
		try {
			j.sendDefault();
		} catch (Exception e) {
			Logger.log("error", Logger.formatException(e));
		}
		return null;
	}

	/**
	 * Needs errorno at least 0, MaxCount above 0 and a non-empty endDate; bindata and GRID are
	 * split using MaxCount, with a bare line break treated as empty. A blank GRID still returns
	 * true, an empty split false. The timing log uses integer division, so it shows whole seconds.
	 */
	public boolean parseUserStocks(LinkRequest j) {
		int errorNo = j.answerData.getIntOrDefault("errorno", -1);
		if (errorNo < 0)
			return false;
		int maxCount = j.answerData.getInt("MaxCount");
		if (maxCount <= 0)
			return false;
		String endDate = j.answerData.getStringOrDefault("endDate", "");
		if (AppUtil.isEmpty(endDate))
			return false;
		String temp = j.answerData.getString("bindata");
		String[][] b4Array = null;
		if ((!AppUtil.isEmpty(temp)) && (!temp.equals("\r\n"))) {
			b4Array = LinkRequest.splitLines(temp, maxCount);
		}
		temp = j.answerData.getString("GRID");
		String[][] array = null;
		if ((!AppUtil.isEmpty(temp)) && (!temp.equals("\r\n"))) {
			long start = System.currentTimeMillis();
			array = LinkRequest.splitLines(temp, maxCount);
			if ((array != null) && (array.length > 0)) {
				long end = System.currentTimeMillis();
				Log.e("Toum", "DealUserStockTime:" + ((end - start) / 1000));
				if (appContext.stockPage == null)
					appContext.stockPage = new StockPage(appContext);
				appContext.stockPage
						.applyStockGridTimed(array, b4Array, endDate);
			} else {
				return false;
			}
		}

		return true;
	}

	/**
	 * Same checks and splitting as parseUserStocks, but applies the rows through applyStockGrid
	 * without timing.
	 */
	public boolean parseStockGrid(LinkRequest j) {
		int errorNo = j.answerData.getIntOrDefault("errorno", -1);
		if (errorNo < 0)
			return false;
		int maxCount = j.answerData.getInt("MaxCount");
		if (maxCount <= 0)
			return false;
		String endDate = j.answerData.getStringOrDefault("endDate", "");
		if (AppUtil.isEmpty(endDate))
			return false;
		String temp = j.answerData.getString("bindata");
		String[][] b4Array = null;
		if ((!AppUtil.isEmpty(temp)) && (!temp.equals("\r\n"))) {
			b4Array = LinkRequest.splitLines(temp, maxCount);
		}
		temp = j.answerData.getString("GRID");
		if ((!AppUtil.isEmpty(temp)) && (!temp.equals("\r\n"))) {
			String[][] array = LinkRequest.splitLines(temp, maxCount);
			if ((array != null) && (array.length > 0)) {
				if (appContext.stockPage == null)
					appContext.stockPage = new StockPage(appContext);
				appContext.stockPage.applyStockGrid(array, b4Array, endDate);
			} else {
				return false;
			}
		}

		return true;
	}

	// Returns the action queued after the given one, or the first queued action for -1
	public int findNextAction(int currentAction) {
		// Compares ids as strings and stops at the first match; an id that is absent or last gives
		// -1. E.g. queue 2, 20190, 44802: 2 gives 20190, 44802 gives -1. For -1 the queue must
		// hold at least one element.
		String item = currentAction + "";
		if (!item.equals("-1")) {
			for (int i = 0; i < this.actionQueue.size(); i++) {
				String action = this.actionQueue.elementAt(i).toString();
				if (!action.equals(item))
					continue;
				if (i < this.actionQueue.size() - 1) {
					return AppUtil.parseInt(this.actionQueue.elementAt(++i)
							.toString());
				}
				break;
			}
			return -1;
		} else {
			return AppUtil.parseInt(this.actionQueue.elementAt(0)
					.toString());
		}
	}

	/**
	 * Asks for rows from position 0, at most 100 of them; always returns null.
	 */
	public byte[] addStartParams(LinkRequest j) {
		try {
			j.sendDefault();
			j.addParam("StartPos", "0");
			j.addParam("MaxCount", "100");
			j.addParam("DeviceType", "0");
			j.addParam("NewMarketNo", "1");
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * ErrorNo must be positive and is also the count passed to splitLines; rows need at least 5
	 * columns. techGrid is cleared only after these checks, so a rejected answer keeps the
	 * previous grid.
	 */
	public void parseGridData(LinkRequest j) {
		formInfo.maxCount = j.answerData.getInt("MaxCount");
		this.formInfo.errorNo = j.answerData.getInt("ErrorNo");
		if (this.formInfo.errorNo <= 0) {
			return;
		}
		String grid = j.answerData.getString("Grid");
		if ((grid == null) || (grid.equals(""))) {
			return;
		}
		String[][] array = LinkRequest.splitLines(grid, this.formInfo.errorNo);
		if (array.length < 1 || array[0].length < 5) {
			return;
		}
		this.appContext.techGrid.clear();
		this.appContext.techGrid.rows = array;
		String temp1 = j.answerData.getString("DeviceType");
		String temp2 = j.answerData.getString("NewMarketNo");
		// Column names come from NewMarketNo when present, else from DeviceType, split on '|'.
		if ((temp2 != null) && (!temp2.equals(""))) {
			formInfo.fieldNames = AppUtil.split(temp2, '|');
			appContext.techGrid.columns = formInfo.fieldNames
					.clone();
			new StringBuilder(String.valueOf(grid)).append("DeviceType=").append(temp2).toString();
		} else if ((temp1 != null) && (!temp1.equals(""))) {
			formInfo.fieldNames = AppUtil.split(temp1, '|');
			appContext.techGrid.columns = formInfo.fieldNames
					.clone();
			new StringBuilder(String.valueOf(grid)).append("DeviceType=").append(temp1).toString();
		}
		// Column indices fall back to price 2, name 0, code 5, change 3, percent 1, total 4 when
		// the answer omits them.
		this.appContext.techGrid.priceIndex = j.answerData.getIntOrDefault(
				"newpriceindex", 2);
		this.appContext.techGrid.nameIndex = j.answerData.getIntOrDefault(
				"stocknameindex", 0);
		this.appContext.techGrid.codeIndex = j.answerData.getIntOrDefault(
				"stockcodeindex", 5);
		this.appContext.techGrid.upDownIndex = j.answerData.getIntOrDefault(
				"updownindex", 3);
		this.appContext.techGrid.upDownPercentIndex = j.answerData
				.getIntOrDefault("updownpindex", 1);
		this.appContext.techGrid.totalMinIndex = j.answerData.getIntOrDefault(
				"totalmindex", 4);
	}

	/**
	 * Reached from buildActionList and from the 44802 answer; exitHandled keeps the start of the
	 * message service and the login check to one run.
	 */
	@Override
	public void onCleanup() {
		if (!this.exitHandled) {
			this.exitHandled = true;
			appContext.startMsgService(appContext.unwrapGroup(hostView));
			appContext.checkLoginState();
			super.onCleanup();
		}
	}

	@Override
	public void buildLayout() {
		if ((splashImage == null) && (!viewBuilt)) {
			removeAllViews();
			setGravity(49);
			splashImage = new ImageView(getContext());
			Bitmap bitmap = null;
			try {
				if (AppState.config.padding != 1001) {
					RequestPacket up = new RequestPacket(23, false);
					if (up.file.exists())
						bitmap = BitmapFactory.decodeStream(up.inputStream);
				}
				if (bitmap == null)
					bitmap = new BitmapHolder(
							AppState.activity, AppUtil.getDrawableId(
							getContext(), welcomeImageName)).bitmap;
				if (bitmap != null) {
					BitmapHolder bh = new BitmapHolder(
							bitmap);
					int[] size = computeImageSize(bh);
					int w = size[0];
					int h = size[1];
					if (AppState.config.padding == 1602) {
						w = getPageWidth();
						h = getPageHeight();
					}
					bh.scaleTo(w, h);
					
					splashImage
							.setLayoutParams(new LinearLayout.LayoutParams(w, h));
					splashImage
							.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					splashImage.setImageBitmap(bh.bitmap);
				}
			} catch (Exception e) {
			}
			addView(splashImage);
			startFadeTimer();
			showPageView();
		}
	}

	/**
	 * Created with the no-argument Handler constructor, so messages are handled on the looper of
	 * the thread that builds the page.
	 */
	public Handler timerHandler = new LoadHandler(this);

	// The names this page calls the form's steps by, handed on.

	/** Shows or hides the progress of a request. */
	public void setLoading(boolean showing, boolean error, int state) {
		onProgress(showing, error, state);
	}
}
