/*
 * All state here is static and is set up when the class loads. The three address groups read their
 * stored lists from preferences, and version asks the package manager. Both therefore see
 * AppState.activity as it is at that moment, and their lists and version stay empty when it is
 * still null. Most methods only forward to AppState or its single instance, several under more
 * than one name, so dip, scale, dpToPx and dipToPx all give the same pixel value. Address edits
 * stay in the ServerAddress fields until saveServers writes all three groups back.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.PageView;

/**
 * The pages' shared state and shortcuts: text sizes, the dialog titles, the server address groups
 * of the address editor, the bank transfer tables that the trade menu caches for the transfer
 * page, and the functions used since the start (sent with the server info request). What the app
 * state holds (density, keyboard, hosting group, theme) is read from it; the versions are the
 * app package's.
 */
public class UiConstants {

	/**
	 * One editable address group: the "&"-separated lists of the address editor, kept in the
	 * app's preferences (tzt_servers) under the group's key.
	 */
	public static class ServerAddress {
		/**
		 * Each list holds entries joined by "&", as the "host&" defaults show. Only the first
		 * entry of a list is ever read in this class.
		 */
		public String savedAddresses = "";
		public String addressList = "";
		public String addedAddresses = "";
		public String portList = "";
		/** The port in use: the first of the listed ports. */
		public int port;
		private final String key;

		/**
		 * Reads key_saved, key_list, key_added and key_ports. For key "pro" with nothing stored,
		 * the list defaults to the tztJyHost setting of section 0 plus "&", and the ports default
		 * to tztJyPort plus "&". Any key other than pub or pro falls to the Hq settings.
		 */
		public ServerAddress(String key) {
			this.key = key;
			SharedPreferences prefs = prefs();
			if (prefs != null) {
				savedAddresses = prefs.getString(key + "_saved", "");
				// Nothing saved yet: the group's server of the settings (pub the info, pro the trade,
				// pri the quote server, as AppState opens their channels).
				String name = key.equals("pub") ? "Zx" : key.equals("pro") ? "Jy" : "Hq";
				addressList = prefs.getString(key + "_list", AppState.getSystemSettings().getValue("tzt" + name + "Host", 0) + "&");
				addedAddresses = prefs.getString(key + "_added", "");
				portList = prefs.getString(key + "_ports", AppState.getSystemSettings().getValue("tzt" + name + "Port", 0) + "&");
			}
			// The port is computed once from portList's first entry, even when there are no
			// preferences. Later edits to portList change the port only when a new ServerAddress
			// is made.
			port = AppUtil.parseInt(firstOf(portList));
		}

		/** The address in use: the first of the saved, else of the listed addresses. */
		public String getAddress() {
			// Example: savedAddresses "" and addressList "a&b&" give "a". savedAddresses "c&"
			// gives "c", whatever the list holds.
			String first = firstOf(savedAddresses);
			return AppUtil.isEmpty(first) ? firstOf(addressList) : first;
		}

		/**
		 * Writes all four lists in one edit, and apply() stores them in the background and returns
		 * at once. Without an activity nothing is written.
		 */
		void save() {
			SharedPreferences prefs = prefs();
			if (prefs == null)
				return;
			prefs.edit().putString(key + "_saved", savedAddresses).putString(key + "_list", addressList)
					.putString(key + "_added", addedAddresses).putString(key + "_ports", portList).apply();
		}

		private static SharedPreferences prefs() {
			return AppState.activity == null ? null
					: AppState.activity.getSharedPreferences("tzt_servers", Context.MODE_PRIVATE);
		}

		/**
		 * Example: "a&b&" gives "a", "a" gives "a", and "&b" gives "", which getAddress treats as
		 * empty.
		 */
		private static String firstOf(String list) {
			if (list == null)
				return "";
			int end = list.indexOf('&');
			return end < 0 ? list : list.substring(0, end);
		}
	}

	/** Something a page resets when a new order starts. */
	public interface ResetListener {
		void reset();
	}

	public static int textSize = 16;
	public static int labelTextSize = 16;
	public static int buttonTextSize = 16;

	/**
	 * These are built during class loading, so their stored lists are read only once, when
	 * UiConstants is first used.
	 */
	public static ServerAddress pubServer = new ServerAddress("pub");
	public static ServerAddress proServer = new ServerAddress("pro");
	public static ServerAddress priServer = new ServerAddress("pri");

	public static String[] passwordFlags;
	public static String[] altPasswordFlags;
	public static String[] currencyNames;
	public static String[] currencyCodes;
	public static String[] bankNames;
	public static String[] bankCodes;
	public static String[] fundAccounts;
	/** The bank transfer answer the trade menu keeps for the transfer page. */
	public static String bankGridData = "";
	public static String productGridData = "";

	public static String promptTitle = "提示信息";
	public static String alertTitle = promptTitle;
	public static String dialogType = promptTitle;
	public static String appTitle = promptTitle;
	public static String homeTitle = "首页";

	public static String updateUrl = "";
	/**
	 * Filled once at class load. If AppState.activity is null the lookup throws, the catch returns
	 * "", and softVersion and versionCode copy that empty value.
	 */
	public static String version = packageVersion();
	public static String softVersion = version;
	public static String versionCode = version;

	public static boolean showLogEntry = false;
	public static boolean autoRedraw = false;
	public static boolean pushRegistered = false;
	public static int marginFlag = 0;
	public static String zrtFlag = "0";
	public static String blankItemFlag = "0";

	public static ResetListener hqListener;
	public static PageView currentPage;

	/**
	 * Only appended to in this class and never cleared, so it holds every code recorded since the
	 * process started.
	 */
	private static final StringBuilder usedFunctions = new StringBuilder();

	private static String packageVersion() {
		try {
			return AppState.activity.getPackageManager().getPackageInfo(AppState.activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isDarkStyle() {
		return AppState.getInstance().isDarkStyle();
	}

	public static int dip(int dp) {
		return AppState.getInstance().dpToPx(dp);
	}

	public static int scale(int dp) {
		return dip(dp);
	}

	public static int dpToPx(int dp) {
		return dip(dp);
	}

	public static int dipToPx(int dp) {
		return dip(dp);
	}

	public static void hideSoftInput() {
		AppState.getInstance().hideKeyboard();
	}

	public static void hideKeyboard() {
		hideSoftInput();
	}

	public static ViewGroupBase getHost(View view) {
		return AppState.getInstance().unwrapGroup(view);
	}

	/** The value of key in "key=value" lines (any case of the key), "" when there is none. */
	public static String getKeyValue(String text, String key) {
		String value = AppState.getIniValue(text, key, true);
		// The text "-1" counts as missing, so a key whose value really is -1 also gives "".
		return "-1".equals(value) ? "" : value;
	}

	public static String getIniValue(String text, String key, String defaultValue) {
		String value = AppState.getIniValue(text, key, true);
		// The same rule applies but returns defaultValue instead: a value of "-1" with default "0"
		// gives "0".
		return "-1".equals(value) ? defaultValue : value;
	}

	/** The shareholder accounts of a trade answer as rows of cells. */
	public static String[][] parseStockList(View page, LinkRequest request) {
		// The number of '\n' characters is passed as the row count, and page is not used. A
		// missing or empty Grid gives null, not an empty array.
		String grid = request.answerData.getString("Grid");
		if (AppUtil.isEmpty(grid))
			return null;
		return LinkRequest.splitLines(grid, LinkRequest.countChar(grid, '\n'));
	}

	public static void showPage(int code, View from, int pageId, boolean flag) {
		// Only a PageView can open a page. pageId is ignored, and any other view makes this call
		// do nothing.
		if (from instanceof PageView)
			((PageView) from).openPage(code, flag);
	}

	public static void startUpdate(Activity activity, String url, boolean ask, ViewGroupBase host) {
		// An empty url opens nothing. ask is not used, and the browser is opened with false as its
		// flag.
		if (!AppUtil.isEmpty(url))
			AppState.getInstance().openBrowser(activity, url, false, host);
	}

	public static void clearLogin(Context context) {
		AppState.getInstance().logout(context);
	}

	public static void setCurrentPage(PageView page) {
		currentPage = page;
	}

	/**
	 * Writes the three groups in turn; each one skips itself when there is no activity.
	 */
	public static void saveServers() {
		pubServer.save();
		proServer.save();
		priServer.save();
	}

	/** Records a function used since the start, one "code|" each. */
	public static void recordFunction(int code) {
		// The lock keeps each "code|" whole when threads record at the same time. Recording 4121
		// and then 150 gives "4121|150|".
		synchronized (usedFunctions) {
			usedFunctions.append(code).append('|');
		}
	}

	/** The functions used since the start. */
	public static String getGrid() {
		synchronized (usedFunctions) {
			// The read uses the same lock, so a record in progress is either fully in the result
			// or not in it at all.
			return usedFunctions.toString();
		}
	}

	public static String getDefaultGrid() {
		// Always returns an empty string, whatever has been recorded.
		return "";
	}
}
