package com.zalravel.android.simple.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.config.donghaiscuiphone.StartedApp;
import com.zalravel.android.simple.layout.HqMenuView;
import com.zalravel.android.simple.layout.TradeMenuPanel;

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
		// the cursor on the last minute: its volume so far is the day's, in percent (the minutes
		// rounded down to whole lots)
		StartedApp.await(() -> chart.tableData != null && chart.tableData[1][7] != null);
		assertTrue(chart.tableData[1][7], chart.tableData[1][7].matches("(99\\.\\d\\d|100\\.00)%"));
	}

	@Test(timeout = 60000)
	public void theTrendsQuotePanelsReadTheStocksQuote() {
		// the trend asks for the stock's quote with its minute line; the 盘口 and 五档 panels read it
		open(1627);
		StartedApp.await(() -> com.zalravel.android.simple.app.AppState.getInstance().chartState.lastPrice().length() > 0);
		assertEquals("8.760", com.zalravel.android.simple.app.AppState.getInstance().chartState.lastPrice());
		assertEquals("8.760", com.zalravel.android.simple.app.AppState.getInstance().chartState.askPrice1());
	}

	@Test(timeout = 60000)
	public void theCapitalFlowScreensHeaderShowsTheStocksQuote() {
		// the capital flow pages ask for the quote with their answers, and repaint the screen's header
		com.zalravel.android.simple.app.AppState.getInstance().chartState = new com.zalravel.android.simple.base.ChartState();
		final com.zalravel.android.simple.layout.MarketTabView flow = (com.zalravel.android.simple.layout.MarketTabView) open(1995);
		StartedApp.await(() -> com.zalravel.android.simple.app.AppState.getInstance().chartState.getPriceText().length() > 0);
		assertEquals("8.760", com.zalravel.android.simple.app.AppState.getInstance().chartState.getPriceText());
		assertTrue(flow.firstPage.pageInfo.gridData.length > 1);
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
		// the quote form's own label set: each label beside its value (4662585 shares, in lots)
		java.util.List<String> labels = java.util.Arrays.asList(page.cellTexts[0]);
		assertEquals("600000", page.cellTexts[2][labels.indexOf("代码")]);
		assertEquals("46625", page.cellTexts[2][labels.indexOf("总手")]);
		assertEquals("20072", page.cellTexts[2][labels.indexOf("内盘")]); // the minutes whose price fell, half the flat ones
		assertEquals(page.cellTexts[2][labels.indexOf("最新")], page.cellTexts[1][labels.indexOf("卖一")]);
		app.close();
		// an index has the index set
		FormBase.setStockInfo("1A0001", "", 4352);
		page = (GridPanelView) open(1251);
		assertEquals("下跌", page.cellTexts[0][16]);
		assertEquals(17, page.cellTexts[2].length);
	}

	@Test(timeout = 60000)
	public void theMonitorPagesShowTheirGrids() {
		// the stock's large trades (20116), named by the answer's title, in the rows the grid draws
		StockMonitorView page = (StockMonitorView) open(1246);
		assertEquals("浦发银行", page.stockName);
		assertEquals("买盘", page.pageInfo.cellTexts[page.pageInfo.cellTexts.length - 1][3]);
		// the header once, though the refresh asks twice
		assertEquals("09:30", page.pageInfo.cellTexts[1][0]);
		app.close();
		// the whole market's movers (20117) and the stock's money flow by half hour (20118)
		page = (StockMonitorView) open(1247);
		assertTrue(java.util.Arrays.deepToString(page.pageInfo.cellTexts).contains("贵州茅台, 600519"));
		assertEquals("浦发银行", page.pageInfo.cellTexts[1][0]);
		app.close();
		page = (StockMonitorView) open(1254);
		assertEquals("15:00", page.pageInfo.cellTexts[page.pageInfo.cellTexts.length - 1][0]);
		assertEquals("10:00", page.pageInfo.cellTexts[1][0]);
		// the accumulated data (1248), loaded as the page stack loads a page: it asks for nothing,
		// and on its first stock code holds no rows
		StockMonitorView sums = new StockMonitorView((android.app.Activity) page.getContext(), MainActivity.getViewGroup(), 1248, page.pageModel);
		sums.loadPage(false);
		assertEquals(0, sums.pageInfo.rowCount);
	}

	@Test(timeout = 60000)
	public void theCapitalFlowPagesLoadTodaysFlow() {
		CapitalFlowView page = (CapitalFlowView) open(1996);
		// the pie: eight slices under the header, buying (flags 1-4) then selling (5-8), amounts in PriceIndex
		assertEquals(9, page.pageInfo.gridData.length);
		assertEquals("小单卖出", page.pageInfo.gridData[8][0]);
		assertTrue(Long.parseLong(page.pageInfo.gridData[4][page.priceIndex]) > 0);
		app.close();
		// the day's buying and selling by hour, its last row the hour to the close
		page = (CapitalFlowView) open(1997);
		assertEquals("14:00-15:00", page.pageInfo.gridData[page.pageInfo.gridData.length - 1][1]);
	}

	@Test(timeout = 60000)
	public void theCapitalFlowPagesLoadTheLastDays() {
		// the net flow of the last nine days (44332), today last, also listed below the chart
		CapitalFlowView page = (CapitalFlowView) open(1998);
		String[][] grid = page.pageInfo.gridData;
		assertEquals(10, grid.length);
		assertEquals("金额净值", grid[0][page.priceIndex]);
		assertTrue(grid[9][page.dateIndex].compareTo(grid[8][page.dateIndex]) > 0);
		assertEquals(9, ((android.widget.ListView) page.container.getChildAt(1)).getAdapter().getCount());
		app.close();
		// the large orders' buying and selling by day (44333), in whole 10000 yuan; 600000 closed
		// today (8.76) nearer its high (8.80) than its low (8.50)
		page = (CapitalFlowView) open(1999);
		grid = page.pageInfo.gridData;
		assertEquals("大单净买值(万元)", grid[0][2]);
		assertTrue(Long.parseLong(grid[9][2]) > Long.parseLong(grid[9][3]));
		app.close();
		// a fund with no days before today (160105) has today's row alone: it stays its own and
		// leads the list, the rows the answer lacks left to the defaults after it
		FormBase.setStockInfo("160105", "", 4609);
		for (int days = 1998; days <= 1999; days++) {
			page = (CapitalFlowView) open(days);
			grid = page.pageInfo.gridData;
			assertEquals(2, grid.length);
			assertEquals("160105", grid[1][0]);
			java.util.Map first = (java.util.Map) page.dataList.get(0);
			assertEquals(grid[1][page.dateIndex], first.get("gtja_textTime"));
			app.close();
		}
	}

	private static String rowTexts(HqMenuView menu) {
		android.widget.ListAdapter rows = menu.listView.getAdapter();
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			texts.append(((ListItem) rows.getItem(i)).text).append('|');
		}
		return texts.toString();
	}

	@Test(timeout = 60000)
	public void theSectorMenuListsItsMarketsAndATapOpensTheirRanking() {
		// 沪深股市 (1191): the rows under its code (3) of the quote server's menu (20190)
		HqMenuView menu = (HqMenuView) open(1191);
		assertEquals("上证A股|深证A股|上证指数|", rowTexts(menu));
		// a tap opens the row's ranking (1505, its action 20191 over the row's market, 1201) in
		// the stock list the page stack builds for it, the highest change first
		menu.onItemSelected((ListItem) menu.listView.getAdapter().getItem(1));
		StartedApp.await(() -> MainActivity.getViewGroup().currentView instanceof TradeMenuPanel);
		final StockListView list = (StockListView) ((TradeMenuPanel) MainActivity.getViewGroup().currentView).pageView;
		StartedApp.await(() -> list.pageInfo.cellTexts != null);
		assertEquals(20191, list.funcId);
		StringBuilder codes = new StringBuilder();
		for (int i = 1; i < list.pageInfo.cellTexts.length; i++) {
			codes.append(list.pageInfo.cellTexts[i][3]).append(' ');
		}
		assertEquals("000858 000001 160105 300750 ", codes.toString());
		// the list's refresh runs on the group's timer, which outlives the activity
		MainActivity.getViewGroup().stopTimer();
		app.close();
		// a sector (20199: 上证指数 over the stocks of its exchange) opens its list with the fixed-line
		// table above it, which takes the index's own row out of the drawn list
		menu = (HqMenuView) open(1191);
		menu.onItemSelected((ListItem) menu.listView.getAdapter().getItem(2));
		StartedApp.await(() -> MainActivity.getViewGroup().currentView instanceof TradeMenuPanel);
		TradeMenuPanel panel = (TradeMenuPanel) MainActivity.getViewGroup().currentView;
		final StockListView sector = (StockListView) panel.pageView;
		StartedApp.await(() -> sector.pageInfo.cellTexts != null);
		assertEquals(20199, sector.funcId);
		sector.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)));
		assertEquals("3069.63\r\n-50.87  -1.63%", panel.fixLineTable.titleView.getText().toString());
		assertEquals("600000", sector.pageInfo.cellTexts[1][8]);
		assertEquals(4, sector.pageInfo.cellTexts.length);
		MainActivity.getViewGroup().stopTimer();
	}

	@Test(timeout = 60000)
	public void theServiceMenuListsItsSettingsAndATapOpensThePage() {
		// 服务中心 (1200): the rows of the settings' gridsetting, no server asked
		HqMenuView menu = (HqMenuView) open(1200);
		assertEquals("服务器设置|版本信息|客服中心|", rowTexts(menu));
		menu.onItemSelected((ListItem) menu.listView.getAdapter().getItem(1));
		StartedApp.await(() -> MainActivity.getViewGroup().currentView instanceof com.zalravel.android.simple.layout.VersionInfoPage);
		assertTrue(MainActivity.getViewGroup().currentView instanceof com.zalravel.android.simple.layout.VersionInfoPage);
		app.close();
		// 客服中心 (1192, its rows gridkefu), whose 客服热线 is the customer service (1545, 221)
		final HqMenuView top = (HqMenuView) open(1200);
		top.onItemSelected((ListItem) top.listView.getAdapter().getItem(2));
		StartedApp.await(() -> MainActivity.getViewGroup().currentView instanceof HqMenuView && MainActivity.getViewGroup().currentView != top);
		HqMenuView service = (HqMenuView) MainActivity.getViewGroup().currentView;
		assertEquals("客服热线|推荐好友|", rowTexts(service));
		service.onItemSelected((ListItem) service.listView.getAdapter().getItem(0));
		StartedApp.await(() -> MainActivity.getViewGroup().getFormView(null) instanceof com.zalravel.android.simple.layout.CustomerServicePanel);
		final com.zalravel.android.simple.layout.CustomerServicePanel rows = (com.zalravel.android.simple.layout.CustomerServicePanel) MainActivity.getViewGroup().getFormView(null);
		StartedApp.await(() -> rows.dataRows != null && !rows.dataRows.isEmpty());
		assertEquals(3, rows.dataRows.size());
	}
}
