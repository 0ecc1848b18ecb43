package com.zalravel.android.simple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravel.android.simple.config.donghaiscuiphone.StartedApp;
import com.zalravel.android.simple.config.donghaiscuiphone.TimedPage;
import com.zalravel.android.simple.layout.SettingsView;
import com.zalravel.android.simple.layout.WebFormView;
import com.zalravel.android.simple.layout.listeners.MainPageView;
import com.zalravel.android.simple.layout.tabs.TabMenu;
import com.zalravel.stub.server.BrokerServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The native client's start: MainActivity sets up AppState, lays out its phone view group and
 * opens the start form (2004, the splash page of the UI config) through PageStack; the splash
 * asks the broker (the stand-in, at the address a user may save: record 33) for the quote menu
 * (20190) and keeps it, then gives way to the config's home menu (1035), whose toolbar and web
 * page's links open the app's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void theStartOpensTheSplashThenTheHomeMenu() throws Exception {
		// the servers' addresses as the app keeps those a user enters (record 33): a stand-in of the test's own
		BrokerServer server = new BrokerServer(0);
		String addresses = "";
		for (String group : new String[] { "hq", "jh", "jy", "zx" }) {
			addresses += "force" + group + "addressport=0\r\ninput" + group + "address=127.0.0.1:" + server.port() + "\r\n";
		}
		Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "record_33.dat").toPath(),
				addresses.getBytes(StandardCharsets.UTF_8));
		MainActivity.launchPage = 0;
		MainActivity.launchForm = 0;
		Robolectric.buildActivity(MainActivity.class).setup().get();
		// the layout runs on its own thread: wait for it to open the start form
		long end = System.currentTimeMillis() + 10000;
		// a page taller than its area is shown in the group's MyScrollView: read the page itself
		while (!(MainActivity.getViewGroup().getFormView(null) instanceof TimedPage) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}

		assertEquals(2004, MainActivity.launchForm);
		assertTrue(String.valueOf(MainActivity.getViewGroup().currentView), MainActivity.getViewGroup().getFormView(null) instanceof TimedPage);
		assertEquals("2004", MainActivity.getViewGroup().currentView.getTag());
		ImageView splash = ((TimedPage) MainActivity.getViewGroup().getFormView(null)).splashImage;
		// the splash image, sized to the screen
		assertTrue(splash.getDrawable() != null);
		assertTrue(splash.getHeight() > 0);
		// the stock list's answers (41059): a market removed (status 2) takes its stocks with it
		TimedPage start = (TimedPage) MainActivity.getViewGroup().getFormView(null);
		assertTrue(start.parseStockGrid(stockList("4353|600000|浦发银行|PFYH|1", "4353|SH|1")));
		assertTrue(AppState.getInstance().stockPage.hasData());
		assertTrue(start.parseStockGrid(stockList("4609|000001|平安银行|PAYH|3", "4353|SH|2")));
		assertFalse(AppState.getInstance().stockPage.hasData());

		// then the config's home menu replaces it
		end = System.currentTimeMillis() + 10000;
		while (!"1035".equals(MainActivity.getViewGroup().currentView.getTag()) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		assertEquals("1035", MainActivity.getViewGroup().currentView.getTag());
		// from the start (no phone login yet) the toolbar's 行情 shows the quote menu's market tab in the home page
		MainPageView home = (MainPageView) MainActivity.getViewGroup().currentView;
		TextView quotes = (TextView) home.toolbar.items.get(1).getChildAt(1);
		assertEquals("行情", quotes.getText().toString());
		home.toolbar.items.get(1).performClick();
		StartedApp.idle(1000);
		assertEquals(1131, home.pageType);
		assertTrue(String.valueOf(home.contentView), home.contentView instanceof TabMenu);
		assertTrue(shows(home.contentView, "沪深A股"));
		assertTrue(MainActivity.getViewGroup().currentView == home);
		// a quote page from the home page's link (the K-line 1004) and back: the toolbar still switches the home page's content
		home.toolbar.items.get(0).performClick();
		WebView web = ((WebFormView) home.contentView).webView.getCurWebView();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://action:1004/?");
		StartedApp.idle(1000);
		assertEquals("1004", MainActivity.getViewGroup().currentView.getTag());
		back();
		assertTrue(String.valueOf(MainActivity.getViewGroup().currentView), MainActivity.getViewGroup().currentView == home);
		home.toolbar.items.get(3).performClick();
		assertEquals(50501, home.pageType);
		home.toolbar.items.get(1).performClick();
		StartedApp.idle(1000);
		assertEquals(1131, home.pageType);
		assertTrue(MainActivity.getViewGroup().currentView == home);
		// 首页 again, and its page's link to the settings (copied from the assets, served by the app)
		home.toolbar.items.get(0).performClick();
		String link = "http://action:1015/?";
		assertTrue(new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(),
				"home/index.htm").toPath()), StandardCharsets.UTF_8).contains(link));
		assertTrue(((WebFormView) home.contentView).url.endsWith("/home/index.htm"));
		web = ((WebFormView) home.contentView).webView.getCurWebView();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		end = System.currentTimeMillis() + 5000;
		while (!(MainActivity.getViewGroup().getFormView(null) instanceof SettingsView) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(String.valueOf(MainActivity.getViewGroup().currentView), MainActivity.getViewGroup().getFormView(null) instanceof SettingsView);
		// the header line shows the page's title, and after back the home page's own, not the settings' one
		TextView header = (TextView) MainActivity.getViewGroup().headerView;
		assertEquals("行情设置", header.getText().toString());
		back();
		assertTrue(MainActivity.getViewGroup().currentView == home);
		assertEquals(MainActivity.getViewGroup().getPageInfo(home).title, header.getText().toString());
		// the quote menu the splash asked for: its version kept, its rows in place of the bundled ones
		assertEquals("20261201", AppState.getInstance().hqMenuVersion);
		String menu = AppState.getInstance().readCachedDeviceId();
		assertTrue(menu, menu.contains("1202|12|上证A股|20191|1101|"));
		server.stop();
	}

	// An answer of the stock list: one stock row and one market row.
	private static LinkRequest stockList(String stock, String market) {
		LinkRequest answer = new LinkRequest();
		answer.answerData = new TztNetWork.Response();
		answer.answerData.put("ErrorNo", "0");
		answer.answerData.put("MaxCount", "1");
		answer.answerData.put("endDate", "20261201");
		answer.answerData.put("GRID", stock + "\r\n");
		answer.answerData.put("bindata", market + "\r\n");
		return answer;
	}

	// The back key, through the activity.
	private static void back() {
		AppState.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppState.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		StartedApp.idle(1000);
	}

	// Whether a view in the tree shows the text.
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return true;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text))
				return true;
		}
		return false;
	}
}
