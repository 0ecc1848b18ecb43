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
	private LayoutSubPages app;

	@After
	public void stop() throws Exception {
		app.stop();
	}

	private static String shown(View page) {
		return LayoutSubPages.texts(page).toString();
	}

	@Test
	public void sortPageListsTheSelfStocksInTheirOrder() throws Exception {
		app = new LayoutSubPages();
		SortListLayout page = (SortListLayout) app.config(50524, false);
		assertTrue(shown(page).contains("自选股排序"));
		android.widget.ListView list = (android.widget.ListView) page.getChildAt(1);
		// the self stocks a new user starts with, as the settings give them
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("600000", ((com.zalravel.android.simple.base.ListItem) list.getAdapter().getItem(0)).key);
		assertEquals("600519", ((com.zalravel.android.simple.base.ListItem) list.getAdapter().getItem(1)).key);
	}

	@Test
	public void quoteMenuShowsItsTabsAndTheArrowTogglesItsToolbar() throws Exception {
		app = new LayoutSubPages(true);
		HqMenuView page = (HqMenuView) app.config(1516, false);
		assertTrue(shown(page), shown(page).contains("自选股"));
		assertEquals(View.GONE, page.toolbar.getVisibility());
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
		List<String> texts = LayoutSubPages.texts(page.menuBar);
		assertTrue(texts.toString(), texts.contains("沪深") && texts.contains("港股通"));
		assertTrue(page.dropDown != null);
	}

	@Test
	public void reportPageOfTheMainQuotePagesHoldsItsReportAndMenu() throws Exception {
		app = new LayoutSubPages(true);
		ReportDetailLayout page = (ReportDetailLayout) app.config(24384, true);
		// its content is the page the stack builds for the code: without a trade session, the
		// trade login
		assertTrue(page.contentView instanceof com.zalravel.android.simple.layout.GjscStyleHq.TradeLoginView);
		assertTrue(page.contentView.getParent() != null);
	}
}
