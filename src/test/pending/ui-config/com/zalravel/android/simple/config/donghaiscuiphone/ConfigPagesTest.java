package com.zalravel.android.simple.config.donghaiscuiphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.TztNetWork;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.stub.server.BrokerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pages of this configuration as the app opens them: MainActivity asks the page stack for a
 * page code and the stack asks AppState.config, which is this package's Config.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigPagesTest {
	private BrokerServer server;

	@Before
	public void startServer() throws Exception {
		server = new BrokerServer(0);
		AppUtil.hqNetwork = new TztNetWork.Channel(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.port(), 0, 0);
		AppUtil.jyNetwork = new TztNetWork.Channel(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.port(), 1, 0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static Activity open(int page) {
		MainActivity.launchPage = page;
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(300);
		return activity;
	}

	/** Runs the main looper for the given time, so answers from the server's thread come in. */
	private static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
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

	@Test
	public void theAppBuildsItsPagesThroughThisConfig() {
		Activity activity = open(2004);
		View root = activity.getWindow().getDecorView();
		// the first page of the app is this configuration's timed start page
		assertNotNull(find(root, TimedPage.class));
		View repay = AppState.config.createView(activity, find(root, com.zalravel.android.simple.app.ViewGroupBase.class),
				4024, new Bounds(0, 0, 480, 800), true, true);
		assertTrue(repay instanceof RepayView);
	}

	@Test
	public void theTimedStartPageOpensTheHomePageAfterItsDelay() {
		Activity activity = open(2004);
		int shown = AppState.getInstance().accountType;
		idle(3800);
		// TimedPageHandler counts the start and opens page 1010
		assertEquals(shown + 1, AppState.getInstance().accountType);
		assertTrue(find(activity.getWindow().getDecorView(), TimedPage.class) == null
				|| !find(activity.getWindow().getDecorView(), TimedPage.class).isShown());
	}

	@Test
	public void theRepayPageShowsItsRows() {
		Activity activity = open(4024);
		RepayView page = find(activity.getWindow().getDecorView(), RepayView.class);
		assertNotNull(page);
		assertTrue(showsText(page, "币种"));
	}

	@Test
	public void anInvalidCodeInTheTradePanelShowsItsMessage() {
		Activity activity = open(4025);
		TradeEntrustPanel page = find(activity.getWindow().getDecorView(), TradeEntrustPanel.class);
		assertNotNull(page);
		page.stockCodeInput.setText("ABCDEF");
		idle(200);
		assertEquals("请输入正确的代码!", page.pendingResult.message);
	}

	@Test
	public void theOrderPanelQuotesATypedCode() {
		Activity activity = open(4001);
		OrderEntryPanel page = find(activity.getWindow().getDecorView(), OrderEntryPanel.class);
		assertNotNull(page);
		page.stockCodeInput.setText("600000");
		idle(1500);
		// the quote server's answer names the stock (market.txt)
		assertEquals("浦发银行", page.stockNameView.getText().toString());
	}
}
