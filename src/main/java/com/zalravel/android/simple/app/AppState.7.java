package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.zalravel.android.simple.base.AccountSelector;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ChartState;
import com.zalravel.android.simple.base.DataCallback;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.RequestPacket;
import com.zalravel.android.simple.layout.CommInfoView;
import com.zalravel.android.simple.layout.TradeGridPage;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.ui.MainPage;
import com.zalravel.android.simple.user.UserInfo;
import java.lang.reflect.Array;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class AppState {

	public static AccountInfo lastHqAddress;
	public static AccountInfo currentAccount;
	public static Activity activity;
	public static Intent serviceIntent;
	public static Vector itemList = new Vector();
	public static Vector defaultSelfStocks = new Vector();
	public static Vector recentStocks = new Vector();
	public static boolean forceFlag = false;
	public static boolean tradeLoggedIn = false;
	public static boolean group4000Enabled = false;
	public static boolean cancelPending = false;
	public static UiConfig config = new UiConfig();
	public static Vector editTextList = null;
	public static int tradeRuleFlag = 0;
	public static int accountProtectFlag = 1;
	public static int protectTime = 20;
	public static int fileCrc = 0;

	public ServerConfig serverConfig;
	public String[][] gridData;
	public int rowCount;
	public String[] columnNames;
	public String[][] accountRows;
	public PopupWindow popupWindow;
	public UserInfo userInfo;
	public Toast toast;
	public int offsetX;
	public int columnCount;
	public int offsetY;
	public int canvasHeight;
	public int pageHeight;
	public boolean loading;
	public boolean ready;
	public String lastNotice;
	public int sortOrder;
	public int accountId;
	public int accountType;
	public String lastDate;
	public final String versionName;
	public final String channelName;
	public boolean tradeFlag;
	public String defaultAccount;
	public String accountName;
	public String accountName2;
	public String tradeAccount;
	public String cachedText;
	public String ggtRights;
	public String ggtRightsEndDate;
	public boolean popupEnabled;
	private LocationClient mLocClient;
	public String pid;
	public ChartState cachedResponse;

	/**
	 * A previous service is stopped before starting a new one. This covers a stored intent and a
	 * service still running from an earlier start.
	 */
	public void startMsgService(ViewGroupBase viewPage) {
		if (config.keepAlive
				&& AppState.getInstance().autoPushMsg) {

			if (serviceIntent != null || // 启动过后台服务但是没停止服务
					isServiceRunning(activity,
							tztMsgService.class.getName())) {
				stopMessageService();
			}

			tztMsgService.autoStart = true;
			serviceIntent = new Intent();
			serviceIntent.setClass(activity, tztMsgService.class);
			activity.startService(serviceIntent);

			tztMsgService.attach(viewPage);
			System.out.println("TztPushMsg Rc.StartMsgService()");

		}
	}

	/**
	 * The host and port text are stored "&"-terminated. With keepPort set, the previously loaded
	 * port is restored. A negative port falls back to 7778.
	 */
	public void loadServerConfig(ServerConfig c) {
		c.host = getSystemSettings().getSetting(
				"tztZxHost",
				0);
		if (!c.host.endsWith("&")) {
			c.host = c.host + "&";
		}
		c.address = c.host;
		int npt = c.port;
		c.port = AppUtil.toInt(getSystemSettings().getSetting(
				"tztZxPort",
				0));
		c.portText = c.port + "&";
		// The port text is built from the configured port before keepPort restores the old one, so
		// the two can differ.
		if (c.keepPort) {
			c.port = npt;
		}

		if (c.port < 0) {
			c.port = 7778;
		}
	}

	public void loadRightsInfo(LinkRequest linkRequest) {
		if (linkRequest != null) {
			ggtRights = linkRequest.answer.get("Ggt_Rights", "");
			ggtRightsEndDate = linkRequest
					.answer.get("Ggt_RightsEndDate", "");
		}
	}

	public synchronized void onAccountLoaded(LinkRequest linkRequest, PageView pageView) {

	}

	public void onFormLoaded(PageView pageView) {

	}

	public void dispatchMenuClick(PageView s, View menu, SessionState session, Bounds viewGroup,
								  int keyId, String ipAddress, boolean isTrade, boolean isBlocking) {
		ViewGroupBase parent = unwrapGroup(menu);

		if (config.enabled) {

			if (parent != null) {
				// When the key repeats the page already shown, nothing is reopened.
				if (keyId == config.pageSize) {
					View view = parent.findChildByTag(keyId);
					int tag = 0;
					if (view instanceof CommInfoView) {
						tag = ((CommInfoView) view).pageInfo.pageId;
					} else if (view instanceof TradeGridPage) {
						tag = ((TradeGridPage) view).pageInfo.pageId;
					}
					if (tag == keyId) {
						return;
					}
				}


				if (isNotLoginState() && !forceFlag && !isEnabled(keyId)) {
					setSavedOrientation(keyId);
					openTradePage(s);
				} else {

					parent.openPage(session, menu, keyId, ipAddress, isTrade, isBlocking);
				}
			}
			return;

		} else {


			if (parent != null) {
				boolean needPopup = false;
				int code = keyId;
				// Keys above 10000 that pass shouldHandleKey carry a secondary-menu code: dividing
				// by 10 gives the base code, e.g. 10610 becomes 1061, and a direct page switch is
				// requested.
				if (keyId > 10000 && shouldHandleKey(keyId)) {
					code = keyId / 10;
					needPopup = true;
				}
				// Checks run in order: login, trade permission (popup 2050), permission 4000
				// (popup 4020), then market rights (popup 4691). Only the first failing check
				// acts.
				if (!isEnabled(code) && !forceFlag && !isRestrictedKind()) {
					// 没登陆
					setSavedOrientation(keyId);
					openTradePage(s);
				} else if (isFunctionAvailable(code, 0) && !tradeLoggedIn) {
					// 是否有交易权限
					setSavedOrientation(keyId);
					showPopup(2050, null, null,
							parent);
				} else if (isTradeCode(code) && !group4000Enabled) {
					// 是否有四千权限
					setSavedOrientation(keyId);
					showPopup(
							4020, null, null, parent);
				} else if (isMarketCode(code) && !cancelPending) {
					// 是否有行情权限
					setSavedOrientation(code);
					showPopup(4691, null, null,
							parent);
				} else {
					// 当key等于二级菜单主key时
					if (code > 10000 && shouldHandleKey(code)) {
						int subKey = code / 10;
					} else if (needPopup) {
						switch (code) {
							case 1061:
								((PadViewGroup) parent).openUrlPage("tztdgzqcftrooturl", 1061);
								((PadViewGroup) parent)
										.setTitle("财富通");
								break;
							case 1071:
								if (!AppUtil
										.isEmpty(AppUtil
												.getParam(
														"PARAM_HTTPServer",
														false))) {
									((PadViewGroup) parent).pendingUrl = null;
									((PadViewGroup) parent)
											.loadUrlPage("tztdgzqcftrooturl", 1061, true);
									((PadViewGroup) parent)
											.setTitle("财富通");
								}
								break;
							case 1072:
								((PadViewGroup) parent)
										.openUrlPage("tztdgzqcfthudongurl",
												1072);
								((PadViewGroup) parent)
										.setTitle("TQ互动");
								break;
							case 1630:
								((PadViewGroup) parent).showWebPage(code);
								((PadViewGroup) parent)
										.setTitle("投资快速");
								break;
							case 1962:
								((PadViewGroup) parent).showWebPage(code);
								((PadViewGroup) parent)
										.setTitle("我的炒跟");
								break;
							case 2005:

								showPopup(code, null, null,
										unwrapGroup(menu));
								break;
							case 2103:
							case 2104:
							case 2151:
							case 2152:
							case 12319:
								((PadViewGroup) parent)
										.setTitle("");
								((PadViewGroup) parent)
										.showStockTrade(code);
								((PadViewGroup) parent)
										.getTabBar(((PadViewGroup) parent).currentTab)
										.select(((PadViewGroup) parent).tabIndex,
												String.valueOf(2103));
								break;
							case 2117:
								((PadViewGroup) parent)
										.setTitle("");
								((PadViewGroup) parent)
										.showQueryPage(code);
								break;
							case 4001:
							case 4002:
								((PadViewGroup) parent)
										.setTitle("");
								((PadViewGroup) parent)
										.showCreditTrade(code);
								((PadViewGroup) parent)
										.getTabBar(((PadViewGroup) parent).currentTab)
										.select(((PadViewGroup) parent).tabIndex,
												String.valueOf(4001));
								break;
							case 4015:

								((PadViewGroup) parent)
										.setTitle("");
								((PadViewGroup) parent)
										.showCreditPage(code);
								break;
							case 4026:
								((PadViewGroup) parent)
										.showCreditPage(code);
								((PadViewGroup) parent)
										.setTitle("担保品划转");
								break;
						}
					}
					else {

						// 针对首逻辑页做的特殊处理
						View v = parent.findChildByTag(code);
						// Scroll wrappers are unwrapped so the inner content receives setActive.
						if (v instanceof MyScrollView) {
							v = ((MyScrollView) v).content;
						}

						// The fallback applies when the requested view is missing. For column
						// 2116, the 2100 view is used. For column 2001, the home menu is shown and
						// processing stops.
						if (v == null) {
							if (session.columnIndex == 2116) {
								v = parent.findChildByTag(2100);
								if (v instanceof MyScrollView) {
									v = ((MyScrollView) v).content;
								}
							} else if (session.columnIndex == 2001) {
								if (parent != null) {
									((PadViewGroup) parent).showMenu(AppUtil.homeMenu, false);
								}
								return;
							}
						}
						if (v instanceof DataCallback) {
							((DataCallback) v).setActive(false);
						}

					}
				}
			}
		}

	}

	/**
	 * Stores one segment in slot 30 between "start=[id]\r\n" and "end=[id]" markers. Any earlier
	 * block with the same id is cut out first, so each id appears once, at the end of the stored
	 * text.
	 */
	public void saveSegment(String segment, int packetId) {
		try {
			RequestPacket sendData = new RequestPacket(30, false);
			// The whole existing content must be read before the slot is reopened for writing,
			// because the new content is rebuilt from it.
			byte[] receiveData = sendData.readAll();
			// 保存分段处理内容
			try {
				sendData = new RequestPacket(30,
						true);
			}

			catch (Exception e) {
			}
			String dataString = "";
			String startString = "start=[" + packetId + "]\r\n";
			String endString = "end=[" + packetId + "]";

			// 接收文件内容
			if (receiveData != null) {
				dataString = new String(receiveData);

				int i = dataString.indexOf(startString);
				// If the start marker is found but its end marker is missing, everything from the
				// start marker onward is dropped.
				if (i >= 0) {
					// indexOf for the end marker searches the whole string, not just after the
					// start marker. An earlier "end=[id]" would therefore produce a wrong cut.
					int j = dataString.indexOf(endString);
					if (j >= 0) {
						dataString = dataString.substring(0, i)
								+ dataString.substring(j + endString.length(),
										dataString.length());
					} else {
						dataString = dataString.substring(0, i);
					}
				}
			}
			dataString = dataString + startString + segment + endString;

			sendData.write(dataString.getBytes());
			sendData.close();
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
	}

	public synchronized void sendNotice(String notice, boolean isForce) {
		try {
			// 头部换行符处理
			if (notice.endsWith("\r\n\r\n")) {
				notice = notice.substring(0, notice.length() - 2);
			}
			if (notice.equals("\r\n"))
				notice = "";

			String table = isForce ? "" : loadTechTable();

			// 超过50行时只保留前49行
			if (LinkRequest.countChar(table, 13) >= 50) {
				String s = table;
				table = "";
				for (int i = 0; i < 49; i++) {
					int index = s
							.indexOf("\r\n");
					// A missing "\r\n" leaves the table unchanged for that pass, so fewer than 49
					// lines may be copied when the last lines lack a terminator.
					if (index >= 0) {
						table = table
								+ s.substring(0, index + 2);
						s = s.substring(index + 2, s.length());
					}
				}
			}

			notice = notice + table;
			// The first packet only serves as a fallback. If reopening slot 27 for writing throws,
			// the write goes to the read-mode packet instead.
			RequestPacket sendData = new RequestPacket(27,
					false);
			try {
				sendData = new RequestPacket(27, true);
			}

			catch (Exception e) {
			}
			sendData.write(notice.getBytes());
			sendData.close();
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
	}

	public void sendRecordList(Vector recordList, int type,
							   boolean isSendAll) {
		if (recordList != null) {
			try {
				String sendStr = "";
				MatchKey record = null;
				for (int i = 0; i < recordList.size(); i++) {
					record = (MatchKey) recordList.elementAt(i);
					// 取代码和预备参数
					if (AppUtil.isValid(record.marketType)) {
						sendStr = sendStr + record.code + ","
								+ record.marketType + "," + record.name + "|";
					}
				}

				// 防止发送空内容   isSendAll 为强制发送
				if (AppUtil.isEmpty(sendStr) && !isSendAll) {
					boolean listEmpty = recordList.size() <= 0;
					Vector myStockList = loadStockList(type);
					if (!listEmpty || myStockList.size() > 1) {
						return;
					}
				}

				RequestPacket sendData = new RequestPacket(type, true);
				sendData.write(sendStr.getBytes());
				sendData.close();
				return;
			} catch (Exception e) {
				Logger.log("error", Logger.getStackTrace(e));
			}
		}

	}

	public void updateStockItem(boolean removeOnly, MatchKey item) {
		updateStockItem(removeOnly, item, activity);
	}

	/**
	 * Any existing copy of the item is removed first, so re-adding moves it to the front or end
	 * without duplicating it. With removeOnly set, this only deletes the item.
	 */
	public void updateStockItem(boolean removeOnly, MatchKey item, Activity owner) {
		item.removeFrom(recentStocks);
		if (!removeOnly) {
			if (isNewestFirst()) {
				recentStocks.insertElementAt(item, 0);
			} else {
				recentStocks.addElement(item);
			}
		}
		getInstance().refreshStockList();
	}

	/**
	 * Builds a three-column copy. Column 0 is trimmed, and column 2 keeps the source value only
	 * when it parses above zero, otherwise "0". If the parse throws, that cell stays null.
	 */
	public void setCodeTable(String[][] rows) {
		if (rows != null) {
			int[] dims = {rows.length, 3};
			String[][] table = (String[][]) Array.newInstance(String.class, dims);
			for (int i = 0; i < rows.length; i++) {
				table[i][0] = rows[i][0].trim();
				table[i][1] = rows[i][1];
				try {
					table[i][2] = AppUtil.toInt(rows[i][2]) > 0 ? rows[i][2] : "0";
				} catch (Exception e) {
				}
			}
			accountRows = table;
			return;
		}
	}

	/**
	 * Row 0 is a header and is skipped, so the table has rows.length - 1 rows. Column 0 comes from
	 * the last field of each row. A value missing from values falls back to "0".
	 */
	public void setCodeTable(String[][] rows, String[] values) {
		if (rows != null) {
			int[] dims = {rows.length - 1, 3};
			String[][] table = (String[][]) Array.newInstance(String.class, dims);
			for (int i = 1; i < rows.length; i++) {
				table[i - 1][0] = rows[i][rows[0].length - 1].trim();
				// The prefix up to and including the first dot is stripped from the code, and the
				// caller's rows array is changed in place. For example, "SH.600000" becomes
				// "600000".
				int index = rows[i][0].indexOf(".");
				if (index >= 0) {
					// 去掉代码中点号之前的部分
					String[] row = rows[i];
					String code = rows[i][0];
					index++;
					row[0] = code.substring(index, rows[i][0].length());
				}
				table[i - 1][1] = rows[i][0];
				String value = "0";
				int valueIndex = i - 1;
				try {
					value = values[valueIndex];
				} catch (Exception e) {
				}
				table[i - 1][2] = value;
			}
			accountRows = table;
			return;
		}
	}

	/**
	 * A page can open when trading mode is off, the page is not a trade page, the current page has
	 * rights, or the id is 1599. In every case no request may be busy.
	 */
	public boolean canOpenPage(int pageId, LinkRequest linkRequest) {
		return (!config.enabled || !isTradePage(pageId) || hasRight(FormBase.currentPageId) || pageId == 1599)
				&& (linkRequest == null || !linkRequest.busy);
	}

	public boolean checkTradeLogin(int pageId, boolean silent, ViewGroupBase base) {
		boolean needLogin;
		if (!config.enabled && !isEnabled(pageId) && !isGuestMode()) {
			if (!silent) {
				if (popupWindow != null) {
					closePopup();
				}
				openTradePage((MainPage) base.form);
			}
			needLogin = true;
		} else {
			needLogin = false;
		}
		return needLogin;
	}

	public boolean isViewFree(View view) {
		boolean free = true;
		if (popupEnabled) {
			ViewGroupBase base = unwrapGroup(view);
			if (base != null && base.activePopup != null) {
				free = false;
			}
		}
		return free;
	}

	public boolean applyPageBackground(ViewGroupBase base, int pageId, View view) {
		boolean applied = true;
		if (config.padding == 2800 && config.enabled && !config.hasFunction(pageId) && !isMainMenu(pageId)
				&& !isWebPage(pageId)) {
			view.setBackgroundResource(AppUtil.getDrawableId(activity, "tzt_ninegridbgimg"));
		} else if (config.padding == 2000 && config.enabled && (pageId == 50523 || pageId == 1206)) {
			view.setBackgroundColor(Color.parseColor("#F0F0F0"));
		} else {
			applied = false;
		}
		return applied;
	}

	public synchronized boolean updateResponse(LinkRequest linkRequest, int columnIndex) {
		cachedResponse = parseResponse(linkRequest, columnIndex);
		return true;
	}

	public boolean containsItem(MatchKey item) {
		return item != null && !AppUtil.isEmptyList(recentStocks) && item.isIn(recentStocks);
	}

	/**
	 * Only a value ending in "1" counts as true. An empty value gives the default.
	 */
	public boolean getFlag(String section, String key, boolean defaultValue) {
		return !AppUtil.isEmpty(getConfigString(section, key, true))
				? getConfigString(section, key, true).endsWith("1") : defaultValue;
	}

	public byte[] buildQueryRequest(LinkRequest linkRequest, String grid, int direction, int maxCount) {
		try {
			// A negative maxCount is clamped to 0.
			int count = maxCount < 0 ? 0 : maxCount;
			linkRequest.clear();
			linkRequest.put("StartPos", "0");
			linkRequest.put("MaxCount", String.valueOf(count));
			linkRequest.put("ErrorNo", "0");
			linkRequest.put("Grid", grid);
			linkRequest.put("Direction", String.valueOf(direction));
			if (direction == 0) {
				linkRequest.put("Volume", "1");
			}
			linkRequest.put("AccountType", "10");
			String account;
			if (userInfo != null && !AppUtil.isEmpty(userInfo.get("fund_account"))) {
				account = userInfo.get("fund_account");
			} else {
				account = "";
			}
			// Once trade login is done, the current account replaces the user's fund_account. If
			// both are empty, defaultAccount is used.
			if (tradeLoggedIn) {
				account = currentAccount.account;
			}
			linkRequest.put("Account", AppUtil.isEmpty(account) ? defaultAccount : account);
			linkRequest.put("price", AppUtil.isEmpty(pid) ? userInfo.get("pid") : pid);
			linkRequest.put("Title", "QBA");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		// The request is only filled in. The method always returns null, even on success.
		return null;
	}

	public String[][] parseAccountList(AccountSelector selector, LinkRequest linkRequest) {
		String[][] rows = null;
		String accountList = linkRequest.answer.get("AccountList");
		if (accountList != null) {
			rows = LinkRequest.parseTable(accountList, LinkRequest.countChar(accountList, 13));
			String[] labels = new String[rows.length];
			for (int i = 0; i < rows.length; i++) {
				labels[i] = rows[i][1] + "(" + rows[i][0] + ")";
			}
			activity.runOnUiThread(new AccountListTask(this, selector, labels));
			return rows;
		}
		return rows;
	}

	/**
	 * Returns the first non-loopback address of any interface, which may be IPv6. It returns null
	 * if there is none or enumeration fails.
	 */
	public String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
			while (networkInterfaces.hasMoreElements()) {
				Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
				while (inetAddresses.hasMoreElements()) {
					InetAddress address = inetAddresses.nextElement();
					if (!address.isLoopbackAddress()) {
						return address.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
			Logger.log("WifiPreference IpAddress", e.toString());
		}
		return null;
	}

	public String getMacAddress() {
		String mac = null;
		try {
			mac = ((WifiManager) activity.getSystemService("wifi")).getConnectionInfo().getMacAddress();
		} catch (Exception e) {
		}
		return mac;
	}

	public boolean isSpecialVersion() {
		boolean special;
		switch (config.padding) {
			case 2700:
				special = true;
				break;
			default:
				special = false;
				break;
		}
		return special;
	}

	public void hideKeyboard() {
		if (editTextList != null && editTextList.size() > 0) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(
					Activity.INPUT_METHOD_SERVICE);
			if (imm != null) {
				for (int i = 0; i < editTextList.size(); i++) {
					final EditText editText = (EditText) editTextList.get(i);
					if (editText != null && editText.getWindowToken() != null) {
						imm.hideSoftInputFromWindow(editText.getWindowToken(),
								0);
					}
				}
			}
		}
	}

	/**
	 * Missing keys fall back to -1, 1, 0 and 0 respectively. An empty store returns "" and leaves
	 * the static flags unchanged.
	 */
	public String loadSystemSettings() {
		String result = "";
		try {
			RequestPacket sendData = new RequestPacket(
					35, false);
			byte[] tableByte = sendData.readAll();
			sendData.close();
			if (tableByte != null && tableByte.length > 0) {
				result = new String(tableByte);
				tradeRuleFlag = getIntOrDefault(result, "jiaoyishuoding",
						-1);
				accountProtectFlag = getIntOrDefault(result, "zhanghaobaohu",
						1);
				protectTime = getIntOrDefault(result, "baohutime",
						0);
				fileCrc = getIntOrDefault(result,
						"filedownloadcrc", 0);
			} else {
				result = "";
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return result;
	}

	public String getToday() {
		Date date = new Date();
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}

	/**
	 * The client is cleared only if it was started, so a created but unstarted client keeps its
	 * reference.
	 */
	public void stopLocation() {
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
			mLocClient = null;
		}
	}

	public boolean isClassicVersion() {
		boolean classic;
		switch (config.padding) {
			case 1502:
			case 1600:
			case 1602:
			case 2000:
			case 2400:
			case 3100:
			case 3400:
			case 3500:
				classic = true;
				break;
			default:
				classic = false;
				break;
		}
		return classic;
	}

	public void loadWelcomeImage() {
		RequestPacket sendData = new RequestPacket(22,
				false);
		String oldKey = "";
		try {
			oldKey = sendData.readString(0, sendData.length());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Below, the width picks which welcome-image URL to use. Trading mode uses thresholds 533
		// and 480, and the other mode uses 600 and 1024.
		int width = dpToPx(columnCount);

		{
			String url = null;
			if (config.enabled) {
				if (width >= 533) {
					url = getSystemSettings().getSetting(
							"tztwelcomeurl800",
							1);
				} else if (width >= 480) {
					url = getSystemSettings().getSetting(
							"tztwelcomeurl480",
							1);
				} else {
					url = getSystemSettings().getSetting(
							"tztwelcomeurl320",
							1);
				}
			} else {
				if (width <= 600) {
					url = getSystemSettings().getSetting(
							"tztwelcomeurl600",
							1);
				} else if (width <= 1024) {
					url = getSystemSettings().getSetting(
							"tztwelcomeurl1024",
							1);
				} else {
					url = getSystemSettings().getSetting(
							"tztwelcomeurl1280",
							1);
				}
			}
			if (!AppUtil.isEmpty(url)) {
				// The stored key is appended to the URL, with "0" when none is saved. The reply
				// "imageUrl|key" causes a download only when the key differs, and the new key is
				// saved only after the bitmap loads.
				if (oldKey.equals("")) {
					url = url + "0";
				} else {
					url = url + oldKey;
				}
				url = AppUtil.fetchText(url);
				if (!url.equals("")) {
					String reTid[] = url.split("\\|");
					if (reTid != null && reTid.length > 1
							&& !reTid[1].equals(oldKey)) {
						Bitmap _bmp = AppUtil.loadBitmap(reTid[0]);
						if (_bmp != null) {
							try {
								AppUtil.saveBitmap(23, _bmp);
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								sendData.writeString(reTid[1]);
								sendData.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	public boolean isSpecialPage(int mode){
		if(config.padding == 2100 || config.padding == 2101){
			if(mode == 2162){
				return true;
			}
		}
		return false;
	}

	public int getSizeForMode(int mode) {
		int size;
		switch (config.padding) {
			case 1200:
				size = AppUtil.altSize;
				break;

			case 3100:
				size = AppUtil.defaultSize;
				break;

			default:
				size = AppUtil.defaultSize;
				break;
		}
		return size;
	}

	public String loadSavedText() {
		try {
			RequestPacket sendData = new RequestPacket(32, false);
			byte[] tableByte = sendData.readAll();
			sendData.close();
			if (tableByte != null && tableByte.length > 0) {
				return new String(tableByte);
			}
		} catch (Exception e) {
		}
		return "";
	}

	public void updateReadyFlag() {
		if (config.padding == 1600 || config.padding == 1601 || config.padding == 1602
				|| config.padding == 1300 || config.padding == 1202) {
			ready = false;
		} else {
			ready = true;
		}
	}
}
