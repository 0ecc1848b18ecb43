/*
 * Robolectric test that builds the tablet's main page, code 1287, through the configuration and
 * checks that its side menu and toolbar texts are shown.
 */
package com.zalravel.android.simple.layout.listeners;

import static org.junit.Assert.assertTrue;

import com.zalravel.android.simple.layout.tabs.LayoutSubPages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tablet's main page (1287) as the configuration builds it on the main page. */
@RunWith(RobolectricTestRunner.class)
public class MainPageViewTest {
	private LayoutSubPages app;

	@After
	public void stop() throws Exception {
		app.stop();
	}

	@Test
	public void mainPageShowsItsSideMenuAndToolbar() throws Exception {
		// Built inside the test with the tablet view group.
		app = new LayoutSubPages(true);
		MainPageView page = (MainPageView) app.config(1287, true);
		String shown = LayoutSubPages.texts(page).toString();
		// The joined texts are the failure message.
		assertTrue(shown, shown.contains("委托交易") && shown.contains("在线客服"));
	}
}
