/*
 * Uses the quote, chart, info and self-stock pages as a user would, on a StartedApp that is opened
 * on page 1035 before each test and stopped after it. Pages are opened with the group dispatcher's
 * openPage over the current view. Keys go through the activity as down and up pairs, and taps go
 * through dispatchTouchEvent. Every step idles the main looper long enough for the app's answers
 * to arrive. Drawn output is checked by drawing views into an off-screen bitmap, often on a Canvas
 * whose drawText records the texts and their positions. The current view's tag, the page code as a
 * string, shows which page is on screen.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.layout.HqMenuView;
import com.zalravel.android.simple.layout.MainFrame;
import com.zalravel.android.simple.layout.TechCyclePage;
import com.zalravel.android.simple.layout.hkstocktong.TrendPkSdLayout;
import com.zalravel.android.simple.layout.tabs.StockSearchView;
import com.zalravel.android.simple.layout.StockDetailView;
import com.zalravel.android.simple.layout.TradeMenuPanel;
import com.zalravel.android.simple.ui.GridPanelView;
import com.zalravel.android.simple.ui.StockListView;
import com.zalravel.android.simple.ui.TechChartView;
import com.zalravel.android.simple.ui.CapitalFlowView;
import com.zalravel.android.simple.layout.WebFormView;
import com.zalravel.android.simple.layout.listeners.MainPageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The quote and chart pages as a user reaches them: the app started on its home menu, pages
 * opened through the view group's page stack (what a menu row or icon does), keys pressed on the
 * activity, taps through the controls' own listeners; the broker stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuoteUseTest {
	/**
	 * Made and opened on 1035 in start and stopped in stop, so every test begins from the home
	 * page.
	 */
	private StartedApp app;

	@Before
	public void start() throws Exception {
		app = new StartedApp();
		app.open(1035);
	}

	@After
	public void stop() {
		app.stop();
	}

	/** Opens a page as a menu row does, over the shown one. */
	private static View open(int page) {
		// The page opens over the current view. The 1.5 s idle lets it be built and its first
		// answers come in before the new current view is returned.
		MainActivity.getViewGroup().dispatcher.openPage(shown(), String.valueOf(page), true);
		StartedApp.idle(1500);
		return shown();
	}

	private static View shown() {
		return MainActivity.getViewGroup().currentView;
	}

	private static void key(int code) {
		// A down event then an up event, as a real key press gives, so handlers that act on either
		// one see it; then half a second of idling.
		AppState.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		AppState.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		StartedApp.idle(500);
	}

	/** The first view of a class in a view's tree, or null. */
	@SuppressWarnings("unchecked")
	static <T extends View> T find(View view, Class<T> type) {
		// Depth first, starting with the view itself; the first match in child index order is
		// returned.
		if (type.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first TextView showing text in a view's tree, or null. */
	static View withText(View view, String text) {
		// Compares the whole text, so a TextView whose text merely contains the wanted text does
		// not match.
		if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString()))
			return view;
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** A finger's tap at x, y of a view. */
	static void tap(View view, int x, int y) {
		long now = android.os.SystemClock.uptimeMillis();
		// Down and up at the same point 50 ms apart, with no move events between, so it reads as a
		// tap rather than a drag or a long press.
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		StartedApp.idle(1500);
	}

	@Test(timeout = 60000)
	public void backLeavesTheUsageGuideAndAnArticle() {
		for (int page : new int[] { 1622, 1513 }) {
			assertEquals(String.valueOf(page), String.valueOf(open(page).getTag()));
			key(KeyEvent.KEYCODE_BACK);
			assertEquals("1035", String.valueOf(shown().getTag()));
		}
	}

	@Test(timeout = 60000)
	public void backFromAnExpressGroupShowsItsMenuAgain() {
		final com.zalravel.android.simple.layout.InfoListView menu = (com.zalravel.android.simple.layout.InfoListView) open(1150);
		StartedApp.await(() -> menu.dataRows != null && menu.dataRows.size() == 2);
		// The row view is built from the adapter, so the click carries a real item view along with
		// position 1 and id 1.
		menu.listView.performItemClick(menu.listView.getAdapter().getView(1, null, menu.listView), 1, 1);
		StartedApp.idle(1500);
		assertEquals("1151", String.valueOf(shown().getTag()));
		// shown again, the menu shows its own rows (its own state back), not the group's it opened, each once
		key(KeyEvent.KEYCODE_BACK);
		StartedApp.idle(1500);
		// The menu object kept from before the click is checked after back, so that same instance
		// must show its own state again.
		assertEquals(1, menu.formInfo.viewFlags);
		assertEquals(2, menu.dataRows.size());
		assertEquals("研究所报告", ((ListItem) menu.dataRows.get(1)).subText);
	}

	/**
	 * Info pages shown again by back show their rows once: 600000's news (1021, the 资讯 tab's link),
	 * its first item's titles (1022) and a title's text (1513), back twice; and the 资讯 tab's link to
	 * the info menu 1210 each time, after its card page, after 1150's column and after a report of 1151
	 * (研究所报告) was read (1152), and to 1150 after a report, back to the home page: their rows, their
	 * own header, no dialog.
	 */
	@Test(timeout = 90000)
	public void infoPagesShownAgainShowTheirRowsOnce() {
		MainPageView home = (MainPageView) shown();
		final android.widget.ListView news = find(open(1021), android.widget.ListView.class);
		StartedApp.await(() -> news.getAdapter() != null && news.getAdapter().getCount() > 0);
		// items, and rows below, keep each list's size from its first showing, so after back each
		// list is compared with itself; rows added a second time would show as a larger count.
		int items = news.getAdapter().getCount();
		news.performItemClick(news.getAdapter().getView(0, null, news), 0, 0);
		StartedApp.idle(1500);
		final android.widget.ListView titles = find(shown(), android.widget.ListView.class);
		StartedApp.await(() -> titles.getAdapter() != null && titles.getAdapter().getCount() > 0);
		int rows = titles.getAdapter().getCount();
		// The same title is opened and left twice, so a second return is covered as well as the
		// first.
		for (int i = 0; i < 2; i++) {
			titles.performItemClick(titles.getAdapter().getView(0, null, titles), 0, 0);
			StartedApp.idle(1500);
			assertEquals("1513", String.valueOf(shown().getTag()));
			key(KeyEvent.KEYCODE_BACK);
			StartedApp.idle(1500);
		}
		assertEquals("1022", String.valueOf(shown().getTag()));
		assertEquals(rows, titles.getAdapter().getCount());
		key(KeyEvent.KEYCODE_BACK);
		StartedApp.idle(1500);
		assertEquals(items, news.getAdapter().getCount());
		// Back is pressed until the home page is current; the test's time-out bounds this loop if
		// it never comes back.
		while (shown() != home) {
			key(KeyEvent.KEYCODE_BACK);
		}
		// Toolbar item 3 is the 资讯 tab whose web page holds the links used below.
		home.toolbar.items.get(3).performClick();
		StartedApp.idle(1500);
		// Visits 0 to 3 tap row 0 of their list. Visits 4 and 5, both 1150, tap its row 1. Visit
		// 6, the last, taps nothing.
		int[] links = { 1210, 1210, 1150, 1210, 1150, 1150, 1210 };
		for (int visit = 0; visit < links.length; visit++) {
			// the tab page's link (its web view's client), as a tap on it hands it on
			android.webkit.WebView web = ((WebFormView) home.contentView).webView.getCurWebView();
			// The link goes straight to the web view's client, as the WebView would pass it on a
			// tap, with an action URL that carries the page code.
			org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://action:" + links[visit] + "/?");
			StartedApp.idle(1500);
			final com.zalravel.android.simple.layout.InfoListView menu = (com.zalravel.android.simple.layout.InfoListView) shown();
			StartedApp.await(() -> menu.dataRows != null && !menu.dataRows.isEmpty());
			// A 1150 list must start with 每日晨会纪要 and show all of its rows; a 1210 list must start
			// with ■银行卡签约 and show two.
			assertEquals("visit " + visit, links[visit] == 1150 ? "每日晨会纪要" : "■银行卡签约", menu.formInfo.itemTitles == null || menu.formInfo.itemTitles.isEmpty() ? null : menu.formInfo.itemTitles.get(0));
			assertEquals("visit " + visit, links[visit] == 1150 ? menu.dataRows.size() : 2, menu.listView.getAdapter().getCount());
			// its own header (no earlier page's title), no dialog over it
			assertEquals("visit " + visit, links[visit] == 1150 ? "投资快递" : "", ((android.widget.TextView) MainActivity.getViewGroup().header).getText().toString());
			assertTrue("visit " + visit, org.robolectric.shadows.ShadowDialog.getLatestDialog() == null || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
			if (visit < links.length - 1) {
				// its first row (a card page; 1150's column in its place), from visit 4 1150's 研究所报告 (1151), then back to the home page
				final int row = links[visit] == 1150 && visit > 3 ? 1 : 0;
				menu.listView.performItemClick(menu.listView.getAdapter().getView(row, null, menu.listView), row, row);
				// Ends when another page is current, or when the same menu lists A股晨会 among its
				// titles.
				StartedApp.await(() -> shown() != menu || menu.formInfo.itemTitles.contains("A股晨会"));
				if (row == 1) {
					// 1151's first report opens 1152, a web page at the report's address
					assertEquals("1151", String.valueOf(shown().getTag()));
					final com.zalravel.android.simple.layout.InfoListView reports = (com.zalravel.android.simple.layout.InfoListView) shown();
					StartedApp.await(() -> reports.dataRows != null && !reports.dataRows.isEmpty());
					View report = reports.listView.getAdapter().getView(0, null, reports.listView);
					assertTrue(texts(report), withText(report, "■2027年宏观经济展望") != null);
					reports.listView.performItemClick(report, 0, 0);
					StartedApp.await(() -> "1152".equals(String.valueOf(shown().getTag())));
					// The address must carry menu_id with the first report's key followed by &, so
					// the key is matched whole rather than as the start of a longer one.
					assertTrue(((WebFormView) shown()).webView.getCurWebView().getUrl(), ((WebFormView) shown()).webView.getCurWebView().getUrl().contains("menu_id=" + reports.formInfo.itemKeys.get(0) + "&"));
				}
				while (shown() != home) {
					key(KeyEvent.KEYCODE_BACK);
				}
			}
		}
	}

	@Test(timeout = 60000)
	public void aTapOnARankingRowOpensThatStock() {
		// 沪深股市's 上证A股 row opens its ranking (1505)
		HqMenuView menu = (HqMenuView) open(1191);
		// onItemSelected is called directly with the adapter's first item, without a touch.
		menu.onItemSelected((ListItem) menu.listView.getAdapter().getItem(0));
		StartedApp.await(() -> shown() instanceof TradeMenuPanel);
		final StockListView list = (StockListView) ((TradeMenuPanel) shown()).pageView;
		// More than two rows: row 0 is the header and rows 1 and 2 are stocks; the tap below
		// chooses row 2.
		StartedApp.await(() -> list.pageInfo.cellTexts != null && list.pageInfo.cellTexts.length > 2);
		// Column 3 of row 2 is the code the tapped row must put into PARAM_STOCKCODE.
		String code = list.pageInfo.cellTexts[2][3];
		// the first row's name and, under it, its code lie within one row: from the name's top to the code's baseline
		final java.util.Map<String, Float> tops = new java.util.HashMap<>();
		// For each trimmed text, the canvas records its top as baseline minus text size, its
		// baseline under text + "|", and its right end under text + ">", so that positions can be
		// compared after drawing.
		list.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, android.graphics.Paint paint) {
				tops.put(text.trim(), y - paint.getTextSize());
				tops.put(text.trim() + "|", y);
				tops.put(text.trim() + ">", x + paint.measureText(text));
			}

			@Override
			public void drawBitmap(android.graphics.Bitmap bitmap, float left, float top, android.graphics.Paint paint) {
				// Only bitmaps drawn after 名称 are counted, and putIfAbsent keeps the first of
				// them.
				if (tops.containsKey("名称")) {
					tops.putIfAbsent("icon", left); // the header's sort icon after 名称
				}
			}
		});
		String[] row = list.pageInfo.cellTexts[1];
		// The distance from the top of the row's first text to the baseline of its last must be at
		// most one cell. With a 40 px cell, a name whose top is at 100 may have its code's
		// baseline no lower than 140.
		assertTrue(tops.toString(), tops.get(row[row.length - 1] + "|") - tops.get(row[0]) <= list.getCellSize());
		// the sort icon stands right of the header's 名称, not over it
		assertTrue(tops.toString(), tops.get("icon") >= tops.get("名称>"));
		// the second row, under the header
		tap(list, 20, list.getCellSize() * 2 + list.getCellSize() / 2);
		assertEquals("1600", shown().getTag());
		assertEquals(code, AppUtil.getParam("PARAM_STOCKCODE", false));
	}

	/** The texts a view and the views inside it show, one a line. */
	static String texts(View view) {
		// A TextView gives its text and a newline and ends the descent, a group gives its
		// children's texts in order, and any other view gives the empty string.
		if (view instanceof android.widget.TextView) {
			return ((android.widget.TextView) view).getText() + "\n";
		}
		String texts = "";
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			texts += texts(((android.view.ViewGroup) view).getChildAt(i));
		}
		return texts;
	}

	/** The view drawn as the window draws it, so that what it lays out in its drawing is in place. */
	static void draw(View view) {
		// A fixed 480 by 800 bitmap, the size every other drawing in this file uses.
		view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)));
	}

	/** The K-line's down candles and volume bars (downColor 32768, no alpha in the code) are drawn. */
	@Test(timeout = 60000)
	public void theKLineDrawsItsDownBarsOpaque() {
		TechChartView chart = (TechChartView) open(1004);
		android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888);
		chart.draw(new android.graphics.Canvas(shot));
		// Counts pixels exactly equal to opaque 0xFF008000. One is enough, and a translucent green
		// would not count.
		int green = 0;
		for (int x = 0; x < 480; x++) {
			for (int y = 0; y < 800; y++) {
				green += shot.getPixel(x, y) == 0xFF008000 ? 1 : 0;
			}
		}
		assertTrue(green > 0);
	}

	@Test(timeout = 60000)
	public void theKLinesCycleAndIndicatorButtonsPopUpTheirMenus() {
		TechChartView chart = (TechChartView) open(1004);
		draw(chart);
		for (int button = 0; button < 2; button++) {
			// Each of the first two button rectangles is tapped at its centre; the rectangles are
			// read after draw(chart) above.
			Bounds at = chart.buttonRects[button];
			tap(chart, at.left + at.getWidth() / 2, at.top + at.getHeight() / 2);
			assertTrue(AppState.popupWindow.isShowing());
			StockDetailView menu = (StockDetailView) AppState.popupWindow.getContentView();
			// techcycle / techindicate: the settings' rows
			assertTrue(menu.dataRows.size() > 3);
			// each row shows its name at a row's height
			android.widget.TextView row = find(find(menu, android.widget.ListView.class).getChildAt(0), android.widget.TextView.class);
			assertTrue(row.getText() + " " + row.getHeight(), row.getText().length() > 0 && row.getHeight() > 0);
			// The popup is closed before the next button, so the next content view read is the new
			// menu.
			AppState.getInstance().closePopup();
		}
	}

	/** The stock page (1600, a search pick), the trend (1003) and the tech cycle page (1601): their own pages, not a K-line. */
	@Test(timeout = 60000)
	public void theQuotePagesOpenTheirOwnPages() {
		MainFrame stock = (MainFrame) open(1600);
		assertTrue("the stock's minute line", stock.chartView.pendingCount > 0);
		assertTrue(open(1003) instanceof TrendPkSdLayout);
		assertTrue(open(1601) instanceof TechCyclePage);
	}

	/** The texts a view draws, one a line. */
	static String drawn(View view) {
		final StringBuilder texts = new StringBuilder();
		view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, android.graphics.Paint paint) {
				// Records the texts in drawing order, one a line; positions and paints are
				// ignored.
				texts.append(text).append('\n');
			}
		});
		return texts.toString();
	}

	@Test(timeout = 60000)
	public void theTenLevelQuoteDrawsItsValues() {
		final GridPanelView quote = find(open(1251), GridPanelView.class);
		// 600000's quote from the stand-in: its code and last close drawn beside their labels
		String texts = drawn(quote);
		assertTrue(texts, texts.contains("代码") && texts.contains("600000"));
	}

	/** 1251's header: the big last price stands above the first row of the book (卖五), under the divider between them. */
	@Test(timeout = 60000)
	public void theTenLevelQuotesPriceStaysInItsHeader() {
		final GridPanelView quote = find(open(1251), GridPanelView.class);
		final float[] price = new float[1], row = new float[2];
		quote.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, android.graphics.Paint paint) {
				// The first text drawn larger than 30 px is taken as the big price; later large
				// texts are ignored once price[0] is no longer zero.
				if (paint.getTextSize() > 30 && price[0] == 0) {
					price[0] = y;
				} else if (text.equals("卖五")) {
					row[0] = y;
					row[1] = paint.getTextSize();
				}
			}
		});
		// The price's baseline must be no lower than the top of 卖五. With 卖五 at 200 in 20 px text,
		// the price may sit at most at 180.
		assertTrue(price[0] + " " + row[0], price[0] > 0 && price[0] <= row[0] - row[1]);
	}

	/** 1251 sits in a MyScrollView: a drag scrolls it to its last row, which its drawing follows onto the screen. */
	@Test(timeout = 60000)
	public void theTenLevelQuoteScrollsToItsLastRow() {
		final MyScrollView host = (MyScrollView) open(1251);
		final GridPanelView quote = (GridPanelView) host.contentView;
		// Waits until the form is taller than its scroll host; until then there is nothing to
		// scroll.
		StartedApp.await(() -> quote.getHeight() > host.getHeight());
		long now = android.os.SystemClock.uptimeMillis();
		// An upward drag: down at y 300, then ten moves 50 px apart reaching y -200 over 400 ms,
		// then up at -200 one second after the start.
		host.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int i = 1; i <= 10; i++) {
			host.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 40 * i, android.view.MotionEvent.ACTION_MOVE, 100, 300 - 50 * i, 0));
		}
		host.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 1000, android.view.MotionEvent.ACTION_UP, 100, -200, 0));
		StartedApp.idle(1500);
		// The scroll must end at its limit, the form's height less the host's; a 1000 px form in a
		// 700 px host gives 300.
		assertEquals(quote.getHeight() - host.getHeight(), host.getScrollY());
		// the last row's texts, the lowest the form draws, stand at the bottom of the scrolled screen
		final float[] y = new float[1];
		quote.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float ty, android.graphics.Paint paint) {
				// Keeps the lowest baseline drawn, moved into screen coordinates by subtracting
				// the scroll.
				y[0] = Math.max(y[0], ty - host.getScrollY());
			}
		});
		// The lowest baseline must be on screen and within three lines of its bottom, each line
		// counted as measureLineHeight plus 6.
		assertTrue("last row at " + y[0], y[0] > host.getHeight() - 3 * (quote.measureLineHeight() + 6) && y[0] <= host.getHeight());
	}

	@Test(timeout = 60000)
	public void theSelfStockEditorDeletesATappedStock() {
		WatchlistManageView editor = (WatchlistManageView) open(1518);
		String first = ((MenuEntry) editor.stockList.get(0)).value;
		assertTrue(texts(editor).contains(first + "\n"));
		// The first row's delete control, found by its tag, is the one whose value was read above.
		editor.findViewWithTag("0|delete|").performClick();
		assertTrue(!texts(editor).contains(first + "\n"));
	}

	@Test(timeout = 60000)
	public void theSearchKeepsTheTypedTextOverItsHistoryAndItsPlusTogglesASelfStock() {
		// a stock searched and picked once: the search's history
		StockSearchView search = (StockSearchView) open(1107);
		search.searchEdit.setText("600519");
		final android.widget.ListView results = find(search, android.widget.ListView.class);
		// Waits until the first result is 600519 itself, so a list left over from before does not
		// end the wait.
		StartedApp.await(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0
				&& "600519".equals(((ListItem) results.getAdapter().getItem(0)).code));
		// The row view's own click picks the stock and opens 1600.
		results.getAdapter().getView(0, null, results).performClick();
		StartedApp.idle(1000);
		assertEquals("1600", shown().getTag());
		// opened again on its history, over the self stocks (1518), the typed text stays and is searched
		open(1518);
		search = (StockSearchView) open(1107);
		search.searchEdit.setText("000858");
		assertEquals("000858", search.searchEdit.getText().toString());
		final android.widget.ListView found = find(search, android.widget.ListView.class);
		StartedApp.await(() -> "000858".equals(((ListItem) found.getAdapter().getItem(0)).code));
		// the row's + takes the stock into the self stocks, and out again
		MatchKey key = new MatchKey("", "000858", 0);
		View row = found.getAdapter().getView(0, null, found);
		// the row's name and code in an opaque colour
		int color = ((android.widget.TextView) row.findViewById(AppUtil.getViewId(AppState.activity, "tzt_querystock_list_col2"))).getCurrentTextColor();
		// An alpha of 255 means the colour is fully opaque.
		assertEquals(255, android.graphics.Color.alpha(color));
		View plus = row.findViewById(AppUtil.getViewId(AppState.activity, "tzt_querystock_list_col3"));
		// Each click toggles membership: in, out, and in again before back.
		plus.performClick();
		assertTrue(AppState.getInstance().containsStock(key));
		plus.performClick();
		assertTrue(!AppState.getInstance().containsStock(key));
		// taken in again: back on the self stocks, they list it
		plus.performClick();
		// Back returns to 1518, which was opened under the search, and its list must now hold the
		// code.
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(texts(shown()), texts(shown()).contains("000858\n"));
	}

	/** 1194 hands over to its ranking list (1505), and back from the list comes back to the menu it was opened from. */
	@Test(timeout = 60000)
	public void theMenuThatOpensItsListComesBack() {
		assertEquals("1505", open(1194).getTag());
		key(KeyEvent.KEYCODE_BACK);
		assertEquals("1035", shown().getTag());
	}

	/** The quote menu's rows (white text) lie on their dark cell backgrounds (tzt_hqtablecell*). */
	@Test(timeout = 60000)
	public void theMenuRowsAreDarkUnderTheirWhiteText() {
		HqMenuView menu = (HqMenuView) open(1191);
		android.graphics.drawable.Drawable cell = menu.listView.getAdapter().getView(0, null, menu.listView).getBackground();
		android.graphics.Bitmap dot = android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888);
		cell.setBounds(0, 0, 1, 1);
		cell.draw(new android.graphics.Canvas(dot));
		assertTrue(Integer.toHexString(dot.getPixel(0, 0)), android.graphics.Color.alpha(dot.getPixel(0, 0)) == 255 && android.graphics.Color.red(dot.getPixel(0, 0)) < 128);
	}

	@Test(timeout = 60000)
	public void theMenuKeyPopsUpTheToolbarMenuAndBackGoesBackAPage() {
		assertEquals("1505", open(1505).getTag());
		// The menu key shows popup 1514. The first back closes it and the second leaves 1505, and
		// the activity must not be finishing.
		key(KeyEvent.KEYCODE_MENU);
		assertTrue("toolbar menu", AppState.popupWindow.isShowing());
		assertEquals(1514, AppState.currentPopupId);
		key(KeyEvent.KEYCODE_BACK);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals("1035", shown().getTag());
		assertTrue(!AppState.activity.isFinishing());
	}

	/** Back through the activity's key: the monitor (1246, a list shown in the group by itself) goes back, and 1999 over 1998 shows 1998 again. */
	@Test(timeout = 60000)
	public void backLeavesTheMonitorAndTheCapitalFlowPages() {
		assertEquals("1246", open(1246).getTag());
		key(KeyEvent.KEYCODE_BACK);
		assertEquals("1035", shown().getTag());
		open(1998);
		assertEquals("1999", open(1999).getTag());
		key(KeyEvent.KEYCODE_BACK);
		assertEquals("1998", shown().getTag());
	}

	/** The menu key on the trend (1627), then its F10资料 row: the F10 screen (1602) is shown. */
	@Test(timeout = 60000)
	public void theTrendsMenuOpensF10() {
		open(1627);
		key(KeyEvent.KEYCODE_MENU);
		View row = withText(AppState.popupWindow.getContentView(), "F10资料");
		// The text view itself may not take clicks, so the walk climbs to its first clickable
		// parent, the menu row.
		while (!row.isClickable())
			row = (View) row.getParent();
		row.performClick();
		StartedApp.idle(1500);
		assertEquals("1602", shown().getTag());
	}

	/** 1283 opened whole on a taller screen: the indicator picked (MACD, three parameters) makes it taller than its area, and it scrolls instead of squeezing its last rows. */
	@Test(timeout = 60000)
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
	public void theKLineSettingsScrollWhenAnIndicatorAddsRows() {
		android.view.ViewGroup form = (android.view.ViewGroup) open(1283);
		// the 参数设置 row's value opens the indicator picker
		((android.view.ViewGroup) form.getChildAt(2)).getChildAt(1).performClick();
		// clickOnItem picks index 4 of the picker's list, and the check below looks for the 参数3
		// row that the choice adds.
		org.robolectric.Shadows.shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(4);
		StartedApp.idle(1000);
		android.view.ViewGroup buttons = (android.view.ViewGroup) form.getChildAt(form.getChildCount() - 1);
		assertTrue(texts(form), texts(form).contains("参数3") && shown() instanceof com.zalravel.android.simple.app.MyScrollView);
		// The button row must be at least as tall as its first child's bottom, so the buttons are
		// not squeezed.
		assertTrue(buttons.getHeight() + " px", buttons.getHeight() >= buttons.getChildAt(0).getBottom());
	}

	/** The stock page's 五档 panel (1600, a third of the screen wide): each row's label, price and volume side by side within it. */
	@Test(timeout = 60000)
	public void theStockPagesOrderBookFitsItsPanel() {
		MainFrame stock = (MainFrame) open(1600);
		final java.util.Map<Float, java.util.List<float[]>> rows = new java.util.TreeMap<Float, java.util.List<float[]>>();
		stock.chartView.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, android.graphics.Paint paint) {
				float width = paint.measureText(text);
				// The left edge depends on the paint's alignment. Ordinals 0 LEFT, 1 CENTER and 2
				// RIGHT give x, x minus half the width, and x minus the width. A centred text 60
				// wide at x 300 starts at 270.
				float left = x - width * paint.getTextAlign().ordinal() / 2;
				// Texts are grouped by baseline, so each key of the sorted map is one drawn row,
				// from top to bottom.
				rows.computeIfAbsent(y, k -> new java.util.ArrayList<float[]>()).add(new float[] { left, left + width });
			}
		});
		Bounds panel = stock.chartView.buttonRects[2];
		int shown = 0;
		for (java.util.List<float[]> row : rows.values()) {
			// Drops texts whose midpoint, (left + right) / 2, lies left of panel.left, that is,
			// texts belonging to the chart beside the panel.
			row.removeIf(text -> text[0] + text[1] < 2 * panel.left);
			row.sort((a, b) -> Float.compare(a[0], b[0]));
			for (int i = 0; i < row.size(); i++) {
				// Every text lies within the panel's sides and starts no earlier than the previous
				// one ends.
				assertTrue(row.get(i)[0] >= panel.left && row.get(i)[1] <= panel.right && (i == 0 || row.get(i - 1)[1] <= row.get(i)[0]));
			}
			// Only rows with exactly three texts count, and ten such rows are expected.
			shown += row.size() == 3 ? 1 : 0;
		}
		assertEquals(10, shown);
	}

	/** The index trend (1627 on 上证指数, as the fresh app's home link opens it) reads the index's quote record whole. */
	@Test(timeout = 60000)
	public void theIndexTrendFillsTheIndexQuote() {
		// The stock is set and a fresh ChartState is made, so the counts read below come only from
		// this page's answers.
		FormBase.setStockInfo("1A0001", "上证指数", 4352);
		AppUtil.setParam("PARAM_STOCKCODE", "1A0001");
		AppState.getInstance().chartState = new com.zalravel.android.simple.base.ChartState();
		java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
		java.io.PrintStream was = System.err;
		// System.err is captured while the page opens, and the finally restores it even if the
		// wait or assertion fails, so any printed exception can be checked afterwards.
		System.setErr(new java.io.PrintStream(err, true));
		try {
			assertEquals("1627", open(1627).getTag());
			StartedApp.await(() -> AppState.getInstance().chartState.fallCount().length() > 0);
		} finally {
			System.setErr(was);
		}
		// market.txt's Shanghai stocks: two up, one down
		assertEquals("2", AppState.getInstance().chartState.riseCount());
		assertEquals("1", AppState.getInstance().chartState.fallCount());
		assertTrue(err.toString(), !err.toString().contains("Exception"));
	}

	/** A chart opened over the stock page keeps the app running through the pages' timed refreshes (8 s). */
	@Test(timeout = 60000)
	public void aChartOverTheStockPageKeepsTheAppRunning() {
		assertEquals("1600", open(1600).getTag());
		assertEquals("1627", open(1627).getTag());
		// Ten seconds of idling run past the 8 s refresh at least once while the chart is over the
		// stock page.
		StartedApp.idle(10000);
		assertTrue("the group's timer runs", MainActivity.getViewGroup().timer != null);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals("1600", shown().getTag());
	}

	/** A list of the quote menu 1191 (row 0 上证A股, row 2 上证指数's sector list 20199) as a tap on its row opens it, its rows in. */
	private static StockListView menuList(int row) {
		HqMenuView menu = (HqMenuView) open(1191);
		// Selects the row's item directly, then waits for the header and two rows. The list is
		// drawn so its column widths and cell size are in place before the taps use them.
		menu.onItemSelected((ListItem) menu.listView.getAdapter().getItem(row));
		StartedApp.await(() -> shown() instanceof TradeMenuPanel);
		final StockListView list = (StockListView) ((TradeMenuPanel) shown()).pageView;
		StartedApp.await(() -> list.pageInfo.cellTexts != null && list.pageInfo.cellTexts.length > 2);
		draw(list);
		return list;
	}

	/** Whether the list's column (prices, percents) runs highest first (down) or lowest first. */
	private static boolean sorted(StockListView list, int col, boolean down) {
		// Compares each pair of neighbouring data rows from row 1 on, with any % stripped. down
		// fails on any rise and up fails on any fall, so equal neighbours pass either way.
		for (int row = 2; row < list.pageInfo.cellTexts.length; row++) {
			float a = Float.parseFloat(list.pageInfo.cellTexts[row - 1][col].replace("%", "")), b = Float.parseFloat(list.pageInfo.cellTexts[row][col].replace("%", ""));
			if (down ? a < b : a > b)
				return false;
		}
		return true;
	}

	/** A tap on a header (最新, then 最新 again, then 涨幅) sorts 上证A股's list by it, highest first, a second tap lowest first. */
	@Test(timeout = 60000)
	public void aHeaderTapSortsTheQuoteListBothWays() {
		final StockListView list = menuList(0);
		// its rows came: no "no records" notice
		assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null);
		String[] columns = { "最新", "最新", "涨幅" };
		boolean[] down = { true, false, true };
		for (int i = 0; i < columns.length; i++) {
			// The column is found by its header text in row 0.
			final int col = java.util.Arrays.asList(list.pageInfo.cellTexts[0]).indexOf(columns[i]);
			// x is the column's centre: the widths of the columns before it plus half its own.
			// With widths 80, 60 and 70, column 2 is tapped at 80 + 60 + 35 = 175.
			int x = list.columnWidths[col] / 2;
			for (int c = 0; c < col; c++)
				x += list.columnWidths[c];
			// Half a cell down taps the header row.
			tap(list, x, list.getCellSize() / 2);
			final boolean way = down[i];
			// Both must hold, sorted the asked way and not the other, so a column of equal values
			// does not pass.
			StartedApp.await(() -> sorted(list, col, way) && !sorted(list, col, !way));
			assertTrue(columns[i] + " " + way + " " + java.util.Arrays.deepToString(list.pageInfo.cellTexts), sorted(list, col, way) && !sorted(list, col, !way));
		}
	}

	/** 上证指数's sector list (20199): a tap on a stock's row (the index's own line stands above the list) opens that stock's chart. */
	@Test(timeout = 60000)
	public void aSectorListRowOpensItsStock() {
		StockListView list = menuList(2);
		// the index's line above the list: its last price and change within their box
		android.widget.TextView index = (android.widget.TextView) ((TradeMenuPanel) shown()).fixLineTable.getChildAt(0);
		StartedApp.idle(500);
		// The index line's text must start with 3069.63, and its laid-out text must fit within the
		// view's height and the first line's width.
		assertTrue(index.getText() + " " + index.getLayout().getHeight(), index.getText().toString().startsWith("3069.63") && index.getLayout().getHeight() <= index.getHeight()
				&& index.getLayout().getLineWidth(0) <= index.getWidth());
		String[] row = list.pageInfo.cellTexts[1];
		// One and a half cells down is the middle of row 1, the first stock under the header,
		// whose last column holds the code expected in PARAM_STOCKCODE.
		tap(list, 20, list.getCellSize() + list.getCellSize() / 2);
		assertEquals("1600", shown().getTag());
		assertEquals(row[row.length - 1], AppUtil.getParam("PARAM_STOCKCODE", false));
	}

	/** The home page's capital flow links (1996-1999) show their pages at the page's size, drawing 600000's answers. */
	@Test(timeout = 60000)
	public void theHomePagesCapitalFlowLinksDrawTheirPages() {
		MainPageView home = (MainPageView) shown();
		for (int page = 1996; page <= 1999; page++) {
			android.webkit.WebView web = ((WebFormView) home.contentView).webView.getCurWebView();
			// Each capital flow page is opened through the home page's web client, checked for a
			// height and some drawn text, then left by back.
			org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://action:" + page + "/?");
			StartedApp.idle(1500);
			final CapitalFlowView flow = (CapitalFlowView) shown();
			StartedApp.await(() -> flow.pageInfo.gridData != null);
			assertTrue(page + " " + flow.getHeight(), flow.getHeight() > 0 && drawn(flow).length() > 0);
			key(KeyEvent.KEYCODE_BACK);
		}
		// a new app's stock (FormBase's first, 上证指数): its day passes an int's 2147亿元, its totals in 亿元
		FormBase.setStockInfo("1A0001", "", 0);
		android.webkit.WebView web = ((WebFormView) home.contentView).webView.getCurWebView();
		org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://action:1996/?");
		StartedApp.idle(1500);
		final CapitalFlowView flow = (CapitalFlowView) shown();
		StartedApp.await(() -> flow.pageInfo.gridData != null);
		String texts = drawn(flow);
		assertTrue(texts, texts.contains("亿元") && !texts.contains("E7") && !texts.contains("100.0%"));
	}

	/** The 行情 tab's 自选股 lists a stock added through its own + (the search 1107) once back, and when its tab is chosen again. */
	@Test(timeout = 60000)
	public void theQuoteTabsSelfStocksShowAStockAddedThroughItsPlus() {
		MainPageView home = (MainPageView) shown();
		home.toolbar.items.get(1).performClick();
		// the market list's refresh (each 10 s) with no row chosen leaves the stock shown, not its header's 代码
		StartedApp.idle(11000);
		assertTrue(com.zalravel.android.simple.base.FormBase.stockCode, !"代码".equals(com.zalravel.android.simple.base.FormBase.stockCode));
		home.rightTab.performClick();
		StartedApp.idle(1000);
		WatchlistManageView stocks = find(home.contentView, WatchlistManageView.class);
		// Before the search the list shows its header text and no 601318.
		assertTrue(texts(stocks), texts(stocks).contains("自选股管理\n") && !texts(stocks).contains("601318\n"));
		((android.view.ViewGroup) stocks.getChildAt(0)).getChildAt(2).performClick();
		StartedApp.idle(1000);
		StockSearchView search = (StockSearchView) shown();
		search.searchEdit.setText("601318");
		final android.widget.ListView found = find(search, android.widget.ListView.class);
		StartedApp.await(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0 && "601318".equals(((ListItem) found.getAdapter().getItem(0)).code));
		found.getAdapter().getView(0, null, found).findViewById(AppUtil.getViewId(AppState.activity, "tzt_querystock_list_col3")).performClick();
		key(KeyEvent.KEYCODE_BACK);
		stocks = find(home.contentView, WatchlistManageView.class);
		assertTrue(texts(stocks), texts(stocks).contains("601318\n"));
		// kept for the next start: record 25, which the start loads the self stocks from
		java.util.Vector kept = AppState.getInstance().loadStockList(25);
		assertTrue(String.valueOf(kept.size()), kept.stream().anyMatch(k -> "601318".equals(((MatchKey) k).key)));
		assertEquals(1, home.toolbar.nBottomMenuDefaultSel); // 行情 still chosen in the toolbar
		// Choosing the left tab and then the right one again must still show 601318.
		home.leftTab.performClick();
		home.rightTab.performClick();
		StartedApp.idle(1000);
		assertTrue(texts(home.contentView).contains("601318\n"));
	}

	/** The value drawn after a label of 1600's 盘口, in 万 (its unit dropped). */
	private static float wan(String texts, String label) {
		// Takes the line right after the label. A value ending in 万 is used as it stands, and any
		// other is divided by 10000: "2.5万" and "25000" both give 2.5.
		String value = texts.split(label + "\n")[1].split("\n")[0];
		return Float.parseFloat(value.replace("万", "")) / (value.endsWith("万") ? 1 : 10000);
	}

	/** 1600's 盘口 (a tap on its panel), 600000: the day's average price, the limits 10% off 8.50, the amplitude, inner and outer volume adding up to the volume. */
	@Test(timeout = 60000)
	public void theStockPagesQuotePanelShowsItsValues() {
		final MainFrame stock = (MainFrame) open(1600);
		// Waits for the chart state's volume before drawing, so the panel has values to show.
		StartedApp.await(() -> AppState.getInstance().chartState.volume().length() > 0);
		draw(stock.chartView);
		Bounds panel = stock.chartView.buttonRects[2];
		// A tap on the centre of buttonRects[2], after draw has laid it out, brings up the 盘口
		// values that are drawn next.
		tap(stock.chartView, (panel.left + panel.right) / 2, (panel.top + panel.bottom) / 2);
		String texts = drawn(stock.chartView);
		assertTrue(texts, texts.contains("均价\n8.690\n") && texts.contains("振幅\n3.52%\n") && texts.contains("涨停\n9.350\n") && texts.contains("跌停\n7.650\n"));
		// Inner plus outer volume must equal the volume to within 0.011 万, allowing for the
		// rounding of each shown value.
		assertEquals(wan(texts, "成交量"), wan(texts, "内盘") + wan(texts, "外盘"), 0.011);
		assertTrue(texts, wan(texts, "内盘") > 0 && wan(texts, "外盘") > 0);
	}
}
