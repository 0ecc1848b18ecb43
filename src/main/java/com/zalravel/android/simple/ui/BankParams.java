/*
 * Static holder shared across the ui pages. Public fields carry the account, bank-id and mode
 * state. Small tests classify a stock type by its low byte, and most other methods pass straight
 * through to the AppState singleton, several under two names. updateHoldings changes state from an
 * answer by setting accountIndex before loading the quote. scheduleRefresh records the page before
 * asking AppState to repaint it. Nothing here is synchronized, so the fields are read and written
 * without locking.
 */
package com.zalravel.android.simple.ui;

import java.util.Vector;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.PageView;

/**
 * The quote and trade settings the chart, list and entrust pages of this package share: the
 * trade account's bank ids, the login and mode flags, and the stock-type tests. What AppState
 * already holds (index lookup, stock lists, login check, dp sizes) is handed on to it.
 *
 * Stock types: the low byte is the kind of security (0 index, 1 A share, 2 B share, 3 bond,
 * 4 fund, 5 OTC fund, 6 board index, 7 futures, 8 foreign, 9 foreign index); the high bits name
 * the market (0x1000 and up for the two exchanges, 16 and 32 for their summary markets).
 */
public class BankParams {

	/** Bank ids of the trade account, the second account and the credit account. */
	public static String[] bankIndents;
	public static String[] secondBankIndents;
	public static String[] creditBankIndents;

	/** The trade account the quote requests carry, and its index. */
	public static String account = "";
	/**
	 * Replaced by updateHoldings whenever an answer names an index above 0.
	 */
	public static int accountIndex = 0;

	public static boolean tradeMode;
	public static boolean isSimpleMode;
	public static boolean syncAccount;
	public static boolean isLocked;

	/** Sort flag handed from one list page to the next; "" when none is pending. */
	public static String leadFlag = "";

	/** Size (dp) of the sort icons of the list pages. */
	public static int iconSizeIndex = 14;

	private static final int KIND_INDEX = 0;
	private static final int KIND_STOCK = 1;
	private static final int KIND_BSHARE = 2;
	private static final int KIND_BOND = 3;
	private static final int KIND_FUND = 4;
	private static final int KIND_OTC = 5;
	private static final int KIND_BOARD_INDEX = 6;
	private static final int KIND_FUTURES = 7;
	private static final int KIND_FOREIGN = 8;
	private static final int KIND_FOREIGN_INDEX = 9;

	/**
	 * Keeps the low eight bits, so the market bits never affect the kind tests: 0x1101 gives 1, an
	 * A share.
	 */
	private static int kind(int type) {
		return type & 0xFF;
	}

	public static boolean isIndex(int type) {
		return kind(type) == KIND_INDEX;
	}

	public static boolean isStock(int type) {
		return kind(type) == KIND_STOCK;
	}

	public static boolean isBShare(int type) {
		return kind(type) == KIND_BSHARE;
	}

	public static boolean isBond(int type) {
		return kind(type) == KIND_BOND;
	}

	/**
	 * OTC funds count as funds too, so isFund and isOtcType are both true for kind 5.
	 */
	public static boolean isFund(int type) {
		return kind(type) == KIND_FUND || kind(type) == KIND_OTC;
	}

	public static boolean isOtcType(int type) {
		return kind(type) == KIND_OTC;
	}

	public static boolean isBoardIndex(int type) {
		return kind(type) == KIND_BOARD_INDEX;
	}

	public static boolean isFutures(int type) {
		return kind(type) == KIND_FUTURES;
	}

	/**
	 * Also true for foreign indexes (kind 9), so isForeign and isForeignIndex overlap there.
	 */
	public static boolean isForeign(int type) {
		return kind(type) == KIND_FOREIGN || kind(type) == KIND_FOREIGN_INDEX;
	}

	public static boolean isForeignIndex(int type) {
		return kind(type) == KIND_FOREIGN_INDEX;
	}

	/** True for the two exchanges' markets, whose summary index can be asked for. */
	public static boolean isMarketType(int type) {
		// True for 0 through 32 and for 0x1000 through 0x12FF. For example, 0x1101 gives true,
		// while 33, 0x1300 and any negative value give false.
		return type >= 0 && (type <= 32 || (type >= 0x1000 && type < 0x1300));
	}

	/** Reads "key=value" from a page's index text (lines "\r\nkey=value"); def when absent. */
	public static int readIndex(String text, String key, int def) {
		return AppState.getInstance().getIntOrDefault(text, key, def);
	}

	/**
	 * Same result as readIndex under another name.
	 */
	public static int findIndex(String text, String key, int def) {
		return readIndex(text, key, def);
	}

	public static int dpToPx(int dp) {
		return AppState.getInstance().dpToPx(dp);
	}

	/**
	 * Same result as dpToPx under another name.
	 */
	public static int scaledSize(int dp) {
		return dpToPx(dp);
	}

	/**
	 * The tallest row of the quote panels beside the charts (ChartPageBase's 盘口 and 五档, text one
	 * less): the panel is a third of the screen's narrower side, and a row's label, price and volume
	 * (about nine characters) fit across it.
	 */
	public static int getMaxRowHeight() {
		android.util.DisplayMetrics screen = AppState.activity.getResources().getDisplayMetrics();
		// Example: a 1080 by 1920 screen gives 1080 / 27 + 1 = 41 pixels. The +1 keeps the result
		// above zero on any screen.
		return Math.min(screen.widthPixels, screen.heightPixels) / 27 + 1;
	}

	public static int getLineWidth() {
		// At least one pixel, even when one dp rounds down to zero on a low-density screen.
		return Math.max(1, dpToPx(1));
	}

	/**
	 * Returns AppState's mode code, not the accountIndex field.
	 */
	public static String getAccountIndex() {
		return AppState.getInstance().getModeCode();
	}

	/** An answer that carries the stock's quote (its AccountIndex above 0): the quote is loaded as the current one. */
	public static void attachAccount(LinkRequest request, int stockType) {
		AppState.getInstance().loadBaseResponse(request, stockType);
	}

	/**
	 * Same as attachAccount under another name.
	 */
	public static void updateAccount(LinkRequest request, int stockType) {
		attachAccount(request, stockType);
	}

	/** Takes the account index the answer names, so later requests ask for that account, and the quote it carries. */
	public static void updateHoldings(LinkRequest request, int stockType) {
		// An index of 0 or below changes nothing: accountIndex keeps its value and no quote is
		// loaded.
		int index = request.answerData.getInt("AccountIndex");
		if (index > 0) {
			accountIndex = index;
			AppState.getInstance().loadBaseResponse(request, stockType);
		}
	}

	/** The page reloads when a request came back for it while it was hidden. */
	public static boolean shouldReload(int pageCode, LinkRequest pending) {
		// pageCode is not consulted; any pending request causes a reload.
		return pending != null;
	}

	/** The page a logged-in quote page asks to refresh after its data, 0 for none. */
	public static int refreshPage = 0;

	public static void scheduleRefresh(int pageCode) {
		// Stored before the repaint, so the page being repainted can already read refreshPage.
		refreshPage = pageCode;
		AppState.getInstance().repaintTop(pageCode);
	}

	public static ViewGroupBase resolveView(View view) {
		return AppState.getInstance().unwrapGroup(view);
	}

	/**
	 * Same as resolveView under another name.
	 */
	public static ViewGroupBase getViewGroup(View view) {
		return resolveView(view);
	}

	/**
	 * True when the page can't be shown as it is: it needs the trade login, which is then opened
	 * (unless silent) in its place.
	 */
	public static boolean canSend(int pageCode, boolean silent, ViewGroupBase group) {
		return AppState.getInstance().checkTradeLogin(pageCode, silent, group);
	}

	/**
	 * Same as canSend under another name.
	 */
	public static boolean interceptRequest(int pageCode, boolean silent, ViewGroupBase group) {
		return canSend(pageCode, silent, group);
	}

	/**
	 * Same as canSend under another name.
	 */
	public static boolean handleSharedRequest(int pageCode, boolean silent, ViewGroupBase group) {
		return canSend(pageCode, silent, group);
	}

	/**
	 * Once a trend chart of the combined quote-and-trade layouts has its first data, the trade
	 * panel beside it takes the chart's stock (the given code when there is one) and reloads.
	 */
	public static void bindTradePanel(View host, View panel, String code, String name, ChartPageBase chart) {
		// Only a PageView panel is refreshed. An empty code leaves the stock code parameter as it
		// was, so the panel reloads its earlier stock.
		if (panel instanceof PageView) {
			if (!AppUtil.isEmpty(code)) {
				AppUtil.setParam("PARAM_STOCKCODE", code);
			}
			((PageView) panel).refresh(true);
		}
	}

	public static void loadSelfStocks() {
		AppState.getInstance().loadSelfStocks();
	}

	/**
	 * Loads the same self-stock list as loadSelfStocks.
	 */
	public static void loadRecentStocks() {
		AppState.getInstance().loadSelfStocks();
	}

	public static void restoreSelfStocks() {
		AppState.getInstance().loadSelfStock();
	}

	public static void clearRecentStocks() {
		AppState.getInstance().resetSelfStocks();
	}

	/** "key|code," for each stock of the list, as the list requests send it. */
	public static String buildStockGrid(Vector stocks) {
		return AppState.getInstance().buildFieldString(stocks);
	}

	/** Keeps the list's rows and keys as the stocks the detail page pages through. */
	public static String[][] stockRows;
	public static String[] stockKeys;

	public static void saveStockList(String[][] rows, String[] keys) {
		// Stores the caller's arrays themselves, not copies, so later changes the caller makes are
		// seen by every reader of stockRows and stockKeys.
		stockRows = rows;
		stockKeys = keys;
	}
}
