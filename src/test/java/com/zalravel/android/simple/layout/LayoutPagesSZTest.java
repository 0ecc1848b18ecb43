/*
 * Exercises quote-side pages and the popups that AppState.showPopup builds, each on a fresh Pages
 * fixture that is not logged in to trade. Pages are opened through Pages.open or through the
 * group's dispatcher. Popups are reached through AppState.popupWindow's content view. Server
 * answers are awaited with Pages.await, which keeps running the main looper. FormBase.stockCode is
 * a static shared by every test, so start saves it and stop restores it before the fixture's own
 * cleanup runs.
 */
package com.zalravel.android.simple.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.FormBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Quote pages of files S to Z opened the way PageStack opens them: the news of a stock (1021)
 * lists the items the server holds for the stock's code and opens the tapped one; the quote
 * settings (1015) keep the refresh interval chosen in their list when saved; the version page
 * (1019) shows the version and calls the service number; the popups of AppState.showPopup: the
 * short trade login (4058), the web popup (10068) and the self stock editor (1518); the tech cycle
 * page (1601) shows a stock's K-lines, and the chart's cycle menu (1538) switches them; the menu
 * key pops up the toolbar menu (1514) of the shown page, whose item opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutPagesSZTest {
	private Pages app;
	/**
	 * Holds the FormBase.stockCode that was set before the test, so a code set by one test never
	 * leaks into the next.
	 */
	private String savedCode;

	@Before
	public void start() throws Exception {
		app = new Pages();
		savedCode = FormBase.stockCode;
	}

	@After
	public void stop() {
		FormBase.stockCode = savedCode;
		app.stop();
	}

	@Test
	public void aStocksNewsListsItsItemsAndOpensTheTappedOne() throws Exception {
		FormBase.stockCode = "600000";
		final StockListPage page = app.open(1021);
		final ListView list = page.listView4;
		// The adapter is set or filled only when the server's answer arrives, so the wait checks
		// for a null adapter before it counts rows.
		Pages.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(2, list.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh row, whose texts can be read without
		// the list being laid out.
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(Pages.texts(row), Pages.texts(row).contains("浦发银行:2026年第三季度报告"));

		// The click's page switch is posted, so the looper must idle before the group's form view
		// shows the opened page.
		list.performItemClick(row, 0, 0);
		Pages.idle();
		assertTrue(String.valueOf(app.group.getFormView(null)), app.group.getFormView(null) instanceof MenuListPage);
	}

	/** The first shown text view of a page whose text ends with the given text. */
	private static TextView endingWith(View view, String end) {
		if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(end)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = endingWith(((ViewGroup) view).getChildAt(i), end);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void theQuoteSettingsKeepTheChosenIntervalWhenSaved() throws Exception {
		SettingsView page = app.open(1015);
		// Finds the refresh interval by its unit suffix; clicking it opens the list dialog.
		TextView interval = endingWith(page, "秒");
		interval.performClick();
		// the interval list: 5, 10, 15, ... seconds
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		Pages.idle();
		assertEquals("  15秒", endingWith(page, "秒").getText().toString());

		// Saving writes the choice to AppState.hqRefreshTime and leaves the result message in
		// pendingResult.
		endingWith(page, "确定").performClick();
		assertEquals(15, AppState.hqRefreshTime);
		assertEquals("行情设置成功,请重启软件", page.pendingResult.message);
	}

	@Test
	public void theVersionPageShowsTheVersionAndCallsTheServiceNumber() throws Exception {
		VersionInfoPage page = app.open(1019);
		assertTrue(Pages.texts(page), Pages.texts(page).contains("版本号\n1.0"));
		endingWith(page, "95500").performClick();
		// Robolectric records the started intent instead of launching it, so the call can be
		// checked without a dialer.
		Intent call = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:95500", call.getDataString());
	}

	@Test
	public void theShortTradeLoginChecksThePasswordAndLogsIn() throws Exception {
		// The phone number and last trade account are set before the popup is shown, so it is
		// built on this account.
		AppState.mobileCode = "13800138000";
		AppState.lastJyAddress = new com.zalravel.android.simple.tool.AccountInfo();
		AppState.lastJyAddress.account = "880001";
		// as the margin order and the quote menu pop it up
		AppState.getInstance().showPopup(4058, null, null, app.group);
		// This popup's content view wraps the login page as its first child.
		final TradeLoginLayout page = (TradeLoginLayout) ((ViewGroup) AppState.popupWindow.getContentView()).getChildAt(0);
		// its first load (as the login views are loaded) builds the form
		page.requestData(false);
		page.leftButton.performClick();
		// With no password the page shows a dialog rather than sending, and Pages.shown reads that
		// latest dialog.
		assertTrue(Pages.shown(), Pages.shown().contains("交易密码不能为空!"));

		page.tradePwdInput.setText("123456");
		page.leftButton.performClick();
		// Only the server's answer to the login sets tradeLoggedIn, so the test waits for it.
		Pages.await(() -> AppState.tradeLoggedIn);
		assertTrue(AppState.tradeLoggedIn);
	}

	@Test
	public void theWebPopupShowsItsPageAndClosesOnItsIcon() throws Exception {
		String url = "file:///android_asset/files/kh/index.htm";
		// The popup takes its address from this parameter, which is why the shown URL must equal
		// it.
		com.zalravel.android.simple.app.AppUtil.setParam("PARAM_HTTPSERVER_PARAM", url);
		AppState.getInstance().showPopup(10068, null, null, app.group);
		android.widget.PopupWindow popup = AppState.popupWindow;
		// Inside the panel, child 0 is the web view and child 1 is the icon that closes the popup.
		ViewGroup panel = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
		assertEquals(url, ((com.zalravel.android.simple.tool.web.TztWebView) panel.getChildAt(0)).getUrl());

		panel.getChildAt(1).performClick();
		assertTrue(!popup.isShowing());
	}

	@Test
	public void aWebPagesLinksOpenTheWebPopupOnItsAddressAndAPageOfThePhoneGroup() throws Exception {
		String url = "file:///android_asset/files/kh/index.htm";
		com.zalravel.android.simple.app.AppUtil.setParam("PARAM_HTTPServer", url);
		WebFormView page = app.open(1608);
		android.webkit.WebView web = webView(page);
		android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
		// a tap on a link to the web popup (10068) with the address it shows
		client.shouldOverrideUrlLoading(web, "http://action:10068/?url=" + url);
		Pages.idle();
		ViewGroup panel = (ViewGroup) ((ViewGroup) AppState.popupWindow.getContentView()).getChildAt(0);
		assertEquals(url, ((com.zalravel.android.simple.tool.web.TztWebView) panel.getChildAt(0)).getUrl());
		AppState.popupWindow.dismiss();

		// the trade page's link to a page (the entrust chart, 1965) opens it in this group, on the
		// followed user and stock it names
		java.util.regex.Matcher link = java.util.regex.Pattern.compile("http://action:1965/[^\"]*").matcher(
				new String(app.activity.getAssets().open("files/home/trade.htm").readAllBytes(), "UTF-8"));
		assertTrue(link.find());
		client.shouldOverrideUrlLoading(web, link.group());
		Pages.idle();
		assertTrue(String.valueOf(app.group.getFormView(null)), app.group.getFormView(null) instanceof EntrustPage);
		final EntrustPage chart = (EntrustPage) app.group.getFormView(null);
		// The chart fills dataRows only from its answer, so the wait covers the round trip to the
		// server.
		Pages.await(() -> chart.dataRows != null && !chart.dataRows.isEmpty());
		assertTrue(chart.dataRows != null && !chart.dataRows.isEmpty());
	}

	/**
	 * Depth first, children before the view itself; returns the first WebView found, or null.
	 */
	private static android.webkit.WebView webView(View view) {
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return view instanceof android.webkit.WebView ? (android.webkit.WebView) view : null;
	}

	@Test
	public void theSelfStockEditorListsTheSelfStocks() throws Exception {
		// as the quote menu pops it up, loaded as the page stack loads a page
		AppState.getInstance().showPopup(1518, null, null, app.group);
		// Unlike the 4058 popup, this content view is the page itself, with no wrapper.
		final SelfStockView page = (SelfStockView) AppState.popupWindow.getContentView();
		page.requestData(false);
		Pages.await(() -> page.listView.getAdapter() != null && page.listView.getAdapter().getCount() > 0);
		assertTrue(Pages.texts(page), Pages.texts(page).contains("编辑自选"));
		// the self stocks a new user starts with, in their order
		assertEquals("600000", ((com.zalravel.android.simple.base.ListItem) page.listView.getAdapter().getItem(0)).code);
		assertEquals("600519", ((com.zalravel.android.simple.base.ListItem) page.listView.getAdapter().getItem(1)).code);
	}

	/** The bars a K-line chart holds (none while it waits for its first answer). */
	private static int bars(com.zalravel.android.simple.ui.TechChartView chart) {
		// getPriceDates is read only once priceData exists, since before the first answer the
		// chart holds no data.
		return chart.priceData == null ? 0 : chart.getPriceDates().length;
	}

	@Test
	public void theTechCyclePageShowsTheKLinesAndTheCycleMenuSwitchesThemToWeeks() throws Exception {
		FormBase.stockCode = "600000";
		// built as the tab menus and the pad's main page build a page, without the login check (with
		// it, the config's chart page answers 1601 first)
		TechCyclePage page = (TechCyclePage) app.group.dispatcher.createPage(app.activity, app.group, 1601,
				new com.zalravel.android.simple.base.Bounds(0, 0, 480, 800), false, false);
		app.group.onViewAdded(page, "1601");
		final com.zalravel.android.simple.ui.TechChartView chart = page.techCycleList;
		Pages.await(() -> bars(chart) > 0);
		// The daily bar count is kept, because the same history in weeks must give fewer bars but
		// more than zero.
		final int days = bars(chart);
		assertTrue(days > 10);

		// the chart's first button pops up the cycles of the settings
		AppState.getInstance().showPopup(1538, chart, new com.zalravel.android.simple.base.Bounds(0, 0, 200, 400), app.group);
		StockDetailView menu = (StockDetailView) AppState.popupWindow.getContentView();
		menu.requestData(false);
		ListView list = menu.listView;
		// The menu lists seven cycles, with weeks at index 1.
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("周线", ((com.zalravel.android.simple.base.ListItem) list.getAdapter().getItem(1)).title);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// the chart starts again on weeks (the quote band over it reads the chart's new state)
		Pages.await(() -> bars(chart) > 0 && bars(chart) < days);
		assertEquals(5, chart.indicatorType);
		assertTrue(bars(chart) > 0 && bars(chart) < days);
		// Choosing a cycle closes the menu; a cleared popup field passes as well.
		assertTrue(AppState.popupWindow == null || !AppState.popupWindow.isShowing());
	}

	@Test
	public void theMenuKeyPopsUpTheToolbarMenuWhoseItemOpensItsPage() throws Exception {
		app.open(1289);
		// The key goes to the group, as the activity would pass it, and the group pops up the menu
		// of the shown page.
		app.group.onKeyUp(android.view.KeyEvent.KEYCODE_MENU,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MENU));
		android.widget.PopupWindow popup = AppState.popupWindow;
		assertTrue(popup.isShowing());
		// Menu items are found by the id of the page they open, with their label in the tag.
		View item = popup.getContentView().findViewById(1140);
		assertEquals("推送设置", item.getTag());

		item.performClick();
		Pages.idle();
		assertTrue(!popup.isShowing());
		assertTrue(String.valueOf(app.group.currentView), app.group.currentView instanceof ExpressSettingView);
	}
}
