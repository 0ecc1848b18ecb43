package com.zalravel.android.simple.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalravel.android.simple.app.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pages of files A to C opened the way PageStack opens them: the Ajax test page (1625) opens the
 * address typed into it on the local web server in the web page.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutPagesACTest {
	private Pages app;

	@Before
	public void start() throws Exception {
		app = new Pages();
	}

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void theAjaxTestPageKeepsTheTypedAddress() {
		AjaxTestPage page = app.open(1625);
		page.urlInput.setText(page.urlPrefix + "tzt/test.htm");
		page.onUrlConfirm();
		assertEquals("tzt/test.htm", AppState.getInstance().inputAjaxUrl);
		Pages.idle();
		// the address opens in the web page (1608)
		assertTrue(app.group.currentView instanceof WebFormView);
	}
}
