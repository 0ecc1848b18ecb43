package com.zalravel.android.simple.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.config.donghaiscuiphone.StartedApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chart and query pages of this package as the app opens them (the view group's page stack,
 * in the group's content area, once the phone login has passed), fed by the broker-server
 * stand-in (stubs/com/zalravel/stub/server, data of market.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class ChartAndQueryPagesTest {
	private StartedApp app;

	@Before
	public void start() throws Exception {
		app = new StartedApp();
	}

	@After
	public void stop() {
		app.stop();
	}

	private View open(int page) {
		return app.open(page);
	}

	@Test(timeout = 60000)
	public void theTrendChartLoadsTheDaysMinuteLine() {
		TrendChartView chart = (TrendChartView) open(1627);
		// the server draws the minute line of 600000 through market.txt's anchors
		assertTrue(chart.pendingCount > 0);
		assertTrue(chart.prevClose > 0);
	}

	@Test(timeout = 60000)
	public void theKLineChartLoadsItsDailyBars() {
		TechChartView chart = (TechChartView) open(1004);
		// the stand-in's daily bars of 600000 (market.txt) up to today's
		assertTrue(chart.pendingCount > 1);
		assertEquals(AppUtil.getParam("PARAM_DATE_END", false), String.valueOf(chart.getPriceDates()[chart.pendingCount - 1]));
	}

	@Test(timeout = 60000)
	public void theTenLevelQuoteShowsItsAnswerOnce() {
		GridPanelView page = (GridPanelView) open(1251);
		// the answer is handed to the page's display, not sent again
		assertEquals(43, page.pendingData.action);
		assertEquals("600000", page.pendingData.answerData.getString("StockCode"));
	}

	@Test(timeout = 60000)
	public void theMonitorPagesShowTheirGrids() {
		// the stock's large trades (20116), named by the answer's title
		StockMonitorView page = (StockMonitorView) open(1246);
		assertEquals("浦发银行", page.stockName);
		assertEquals("买盘", page.pageInfo.gridData[page.pageInfo.gridData.length - 1][3]);
		app.close();
		// the whole market's movers (20117) and the stock's money flow by half hour (20118)
		assertTrue(java.util.Arrays.deepToString(((StockMonitorView) open(1247)).pageInfo.gridData).contains("贵州茅台, 600519"));
		app.close();
		page = (StockMonitorView) open(1254);
		assertEquals("15:00", page.pageInfo.gridData[page.pageInfo.gridData.length - 1][0]);
	}

	@Test(timeout = 60000)
	public void theCapitalFlowPagesLoadTodaysFlow() {
		CapitalFlowView page = (CapitalFlowView) open(1996);
		// the pie: eight slices under the header, buying (flags 1-4) then selling (5-8), amounts in PriceIndex
		assertEquals(9, page.pageInfo.gridData.length);
		assertEquals("小单卖出", page.pageInfo.gridData[8][0]);
		assertTrue(Long.parseLong(page.pageInfo.gridData[4][page.priceIndex]) > 0);
		app.close();
		// the day's inflow and outflow by half hour, its last row at the close
		page = (CapitalFlowView) open(1997);
		assertEquals("15:00", page.pageInfo.gridData[page.pageInfo.gridData.length - 1][0]);
	}
}
