/*
 * Builds single pages of the app by page code through LayoutSubPages, then checks what each page
 * shows and how its taps behave. Each test creates its own LayoutSubPages and keeps it in app, and
 * the @After method stops it, so every test assigns app as its first step. Text checks read
 * LayoutSubPages.texts, which gives the strings a view shows. Pages that wait on a server answer
 * are driven with idle and await, and popups are read back from Robolectric's shadow application.
 */
package com.zalravel.android.simple.layout.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tab pages as the configuration builds them (AppState.config.createView) in the phone's or
 * the tablet's view group, fed by the broker stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TabPagesTest {
	/**
	 * Assigned first in every test and stopped after it, so it only lives for one test.
	 */
	private LayoutSubPages app;

	@After
	public void stop() throws Exception {
		// Runs after each test, whether it passes or fails, so each test's LayoutSubPages is
		// stopped before the next test builds its own.
		app.stop();
	}

	private static String shown(View page) {
		// Joins the page's texts into one string such as "[a, b]", which serves both for contains
		// checks and as the failure message.
		return LayoutSubPages.texts(page).toString();
	}

	@Test
	public void sortPageListsTheSelfStocksInTheirOrder() throws Exception {
		app = new LayoutSubPages();
		// The page code decides which layout comes back, so a failed cast here means code 50524
		// built something other than the sort list.
		SortListLayout page = (SortListLayout) app.config(50524, false);
		assertTrue(shown(page).contains("自选股排序"));
		// The list is taken by position, so adding a view ahead of it in SortListLayout would
		// break this cast.
		android.widget.ListView list = (android.widget.ListView) page.getChildAt(1);
		// the self stocks a new user starts with, as the settings give them
		assertEquals(2, list.getAdapter().getCount());
		// Order matters: 600000 must come before 600519, as the settings list them.
		assertEquals("600000", ((com.zalravel.android.simple.base.ListItem) list.getAdapter().getItem(0)).key);
		assertEquals("600519", ((com.zalravel.android.simple.base.ListItem) list.getAdapter().getItem(1)).key);
	}

	@Test
	public void quoteMenuShowsItsTabsAndTheArrowTogglesItsToolbar() throws Exception {
		app = new LayoutSubPages(true);
		HqMenuView page = (HqMenuView) app.config(1516, false);
		assertTrue(shown(page), shown(page).contains("自选股"));
		// The toolbar starts hidden, and each tap on the arrow flips it.
		assertEquals(View.GONE, page.toolbar.getVisibility());
		// the row of the tabs and the arrow takes its height, so both show and take taps
		assertTrue(((View) page.arrowView.getParent()).getHeight() > 0);
		// First tap: the toolbar shows and the arrow's text turns to ∧. The second tap hides the
		// toolbar again.
		page.arrowView.performClick();
		assertEquals(View.VISIBLE, page.toolbar.getVisibility());
		assertEquals("∧", page.arrowView.getText().toString());
		page.arrowView.performClick();
		assertEquals(View.GONE, page.toolbar.getVisibility());
	}

	@Test
	public void tabMenuShowsTheMarketTabsAndTheIndexDropDown() throws Exception {
		app = new LayoutSubPages(true);
		TabMenu page = (TabMenu) app.config(1206, false);
		// menuBar holds the market tabs, and both 沪深 and 港股通 must be among its texts.
		List<String> texts = LayoutSubPages.texts(page.menuBar);
		assertTrue(texts.toString(), texts.contains("沪深") && texts.contains("港股通"));
		// The drop-down only has to exist. Its contents are not checked.
		assertTrue(page.dropDown != null);
	}

	@Test
	public void tabMenuOfABrokerWithoutTheHkRowShowsTheSettingsTabsStill() throws Exception {
		app = new LayoutSubPages(true);
		// the quote menu as the app keeps it (20190) from a broker whose markets hold no HK stocks:
		// the settings' bar still names 港股通 (13)
		com.zalravel.android.simple.app.AppState.getInstance().saveLoginInfo(
				"12|0|沪深|20191|1101,1201|1|||T|\r\n1201|12|沪深A股|20191|1101,1201|1|||T|\r\n");
		// The saved menu must be in place before config builds the page. Its second record's name,
		// 沪深A股, is what the tab row is expected to show.
		TabMenu page = (TabMenu) app.config(1206, false);
		List<String> texts = LayoutSubPages.texts(page.menuBar);
		assertTrue(texts.toString(), texts.contains("沪深") && texts.contains("港股通"));
		// tabRow is read separately from menuBar: the bar keeps the settings' tabs while the row
		// shows the saved record.
		assertTrue(LayoutSubPages.texts(page.tabRow).contains("沪深A股"));
	}

	@Test
	public void reportPageOfTheMainQuotePagesHoldsItsReportAndMenu() throws Exception {
		app = new LayoutSubPages(true);
		ReportDetailLayout page = (ReportDetailLayout) app.config(24384, true);
		// its content is the page the stack builds for the code: without a trade session, the
		// trade login
		assertTrue(page.contentView instanceof com.zalravel.android.simple.layout.GjscStyleHq.TradeLoginView);
		// A non-null parent shows the login view was added into the page, not only created.
		assertTrue(page.contentView.getParent() != null);
	}

	private static String firstCode(StockSearchView page) {
		// The adapter may still be unset or empty while the answer is pending. Both cases yield
		// "", so the await conditions below stay false instead of throwing.
		android.widget.ListAdapter list = page.stockListView.getAdapter();
		// The no-match message also arrives in the first row's code field, which is how the last
		// await can read it.
		return list == null || list.getCount() == 0 ? "" : ((com.zalravel.android.simple.base.ListItem) list.getItem(0)).code;
	}

	@Test
	public void searchPageShowsTheHotListThenTheMatchesOfItsText() throws Exception {
		app = new LayoutSubPages();
		// opened as the search button opens it
		app.group.onPageItemClick(null, null, 1107, "", true, false);
		LayoutSubPages.idle();
		// idle lets the page switch finish, so currentView is the search page. The cast fails if
		// another page is current.
		final StockSearchView page = (StockSearchView) app.group.currentView;
		// with no text the hot list of the Shanghai and Shenzhen markets (20191) shows, best first
		LayoutSubPages.await(() -> "600000".equals(firstCode(page)));
		// typed text asks the server for the stocks it matches (32), once the input before it has
		// rested the half second the page's search waits for
		LayoutSubPages.await(() -> System.currentTimeMillis() - page.searchEdit.lastInputTime >= 500);
		page.searchEdit.setText("6005");
		LayoutSubPages.await(() -> "600519".equals(firstCode(page)));
		// Exactly one stock matches "6005".
		assertEquals(1, page.stockListView.getAdapter().getCount());
		// a code that matches nothing says so
		page.searchEdit.setText("999");
		LayoutSubPages.await(() -> "股票代码不存在".equals(firstCode(page)));
	}

	@Test
	public void syncButtonPopsUpItsMenuWhoseTapAsksForTheTradeLogin() throws Exception {
		app = new LayoutSubPages();
		View page = app.config(1518, false);
		// The button is found by its label, so the label text is part of what the test relies on.
		LayoutSubPages.find(page, "与电脑同步").performClick();
		// The shadow application keeps the latest popup window shown, which is how the menu is
		// reached without a handle from the page.
		android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		PopupMenuView menu = (PopupMenuView) popup.getContentView();
		// the items are listed bottom-up, each with its action as its tag
		assertEquals("[合并, 下载, 上传]", LayoutSubPages.texts(menu).toString());
		// Each item's tag holds its action; 下载 holds "download".
		assertEquals("download", LayoutSubPages.find(menu, "下载").getTag());
		// a tap closes the menu
		LayoutSubPages.find(menu, "下载").performClick();
		// idle runs the work that follows the tap. After it, the menu is closed.
		LayoutSubPages.idle();
		assertTrue(!popup.isShowing());
		// no trade session yet: the page asks for the trade login (2050) before it syncs
		android.widget.PopupWindow login = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(login.isShowing() && login.getContentView() instanceof com.zalravel.android.simple.layout.GjscStyleHq.TradeLoginView);
	}
}
