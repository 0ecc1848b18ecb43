package com.zalravel.android.simple.config.donghaiscuiphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.TztNetWork;
import com.zalravel.android.simple.ui.EntrustActionPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pages of this configuration as the app opens them: MainActivity opens its first page
 * through the view group's page stack, which asks AppState.config, the UiConfig that loads this
 * package's Config by the name in tzt_Tztfrom.ini. The broker-server stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigPagesTest {
	private StartedApp app;

	@Before
	public void startServer() throws Exception {
		app = new StartedApp();
	}

	@After
	public void stopServer() {
		app.stop();
	}

	/** Logs in at the trade server and keeps what the trade login page keeps of its answer. */
	private void tradeLogin() throws Exception {
		final TztNetWork.Response[] got = new TztNetWork.Response[1];
		TztNetWork.Request request = new TztNetWork.Request(AppUtil.jyNetwork, 100, new TztNetWork.AnswerListener() {
			@Override
			public void onAnswer(Object r, TztNetWork.Response sent, TztNetWork.Response answer) {
				got[0] = answer;
			}

			@Override
			public void onFailure(Object r, TztNetWork.Response sent, String message) {
			}
		});
		request.addParam("account", "880001");
		request.addParam("password", "123456");
		request.finish();
		long end = System.currentTimeMillis() + 10000;
		while (got[0] == null && System.currentTimeMillis() < end) {
			idle(20);
		}
		LinkRequest.token = got[0].getString("Token");
		AppState.tradeLoggedIn = true;
		AppState.group4000Enabled = true;
	}

	private View open(int page) {
		return app.open(page);
	}

	private static void idle(long ms) {
		StartedApp.idle(ms);
	}

	@SuppressWarnings("unchecked")
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static boolean showsText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (showsText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test(timeout = 60000)
	public void theAppLoadsThisConfigByName() {
		// the start page it gives (2004, TimedPage) is MainActivityTest's
		assertTrue(AppState.config.getActionHandler() instanceof Config);
		assertTrue(AppState.config.getResultHandler() instanceof Config);
	}

	@Test(timeout = 60000)
	public void theTitleBarsOpenUnderTheirCodes() {
		ConfigTitleBar home = (ConfigTitleBar) open(1035);
		assertNotNull(find(home, com.zalravel.android.simple.layout.WebFormView.class));
		assertTrue(open(10061) instanceof NavTitleBar);
		assertTrue(open(1501) instanceof TitleBarLayout);
	}

	@Test(timeout = 60000)
	public void theWatchlistPageListsTheSavedStocks() {
		WatchlistManageView page = (WatchlistManageView) open(1518);
		assertTrue(showsText(page, "自选股管理"));
		assertTrue(showsText(page, "600000"));
	}

	@Test(timeout = 60000)
	public void theAccountMenuShowsTheEntrustTable() throws Exception {
		tradeLogin();
		AccountMenuPanel page = (AccountMenuPanel) open(50522);
		EntrustActionPanel table = find(page, EntrustActionPanel.class);
		assertNotNull(table);
		// withdrawing with no entrust selected is refused with its message
		table.pageInfo.widthHint = -1;
		table.confirmWithdraw();
		assertEquals("没有可撤委托!", table.pendingRequest.message);
	}

	@Test(timeout = 60000)
	public void theOrderPagesNameTheTypedStock() throws Exception {
		tradeLogin();
		// the buy page and the entrust page built on it, each asked for the typed code's quote
		for (int code : new int[] { 4001, 4025 }) {
			OrderEntryPanel page = (OrderEntryPanel) open(code);
			page.stockCodeInput.setText("600519");
			idle(2000);
			assertEquals("贵州茅台", page.stockNameView.getText().toString());
			app.close();
		}
	}
}
