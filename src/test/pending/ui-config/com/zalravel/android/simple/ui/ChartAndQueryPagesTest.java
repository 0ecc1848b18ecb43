package com.zalravel.android.simple.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.TztNetWork;
import com.zalravel.stub.server.BrokerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chart and query pages of this package as the page stack opens them, fed by the
 * broker-server stand-in (stubs/com/zalravel/stub/server, data of market.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class ChartAndQueryPagesTest {
	private BrokerServer server;

	@Before
	public void startServer() throws Exception {
		server = new BrokerServer(0);
		AppUtil.hqNetwork = new TztNetWork.Channel(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.port(), 0, 0);
		AppUtil.jyNetwork = new TztNetWork.Channel(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.port(), 1, 0);
		AppUtil.setParam("PARAM_STOCKCODE", "600000");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static View open(int page) {
		MainActivity.launchPage = page;
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(1500);
		return activity.getWindow().getDecorView();
	}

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

	@Test
	public void theTrendChartLoadsTheDaysMinuteLine() {
		TrendChartView chart = find(open(1627), TrendChartView.class);
		assertNotNull(chart);
		// the server draws the minute line of 600000 through market.txt's anchors
		assertTrue(chart.pendingCount > 0);
		assertTrue(chart.prevClose > 0);
	}

	@Test
	public void theTechChartLoadsDailyBarsAndItsIndicators() {
		TechChartView chart = find(open(1004), TechChartView.class);
		assertNotNull(chart);
		assertTrue(chart.pendingCount > 0);
		// the newest bar comes last and every close lies between its low and high
		int last = chart.pendingCount - 1;
		assertTrue(chart.priceData.lows[last] <= chart.priceData.closes[last]);
		assertTrue(chart.priceData.closes[last] <= chart.priceData.highs[last]);
	}

	@Test
	public void withdrawingWithNoEntrustSelectedShowsItsMessage() {
		EntrustActionPanel panel = find(open(2105), EntrustActionPanel.class);
		assertNotNull(panel);
		panel.pageInfo.widthHint = -1;
		panel.confirmWithdraw();
		assertEquals("没有可撤委托!", panel.pendingRequest.message);
	}
}
