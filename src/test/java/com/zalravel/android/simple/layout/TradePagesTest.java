package com.zalravel.android.simple.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.UiConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Trade pages of files S to Z opened the way PageStack opens them, in a trade session with the
 * broker stand-in's account: the stock order form (2103) asks for the code's quote, refuses an
 * order without a volume, and sends the confirmed one; the trade menu (2101) lists the pages of
 * its settings and opens the tapped one; the multi-bank transfer (2135) lists the account's banks,
 * refuses a transfer without an amount and moves the money of one with it, and so do its classic
 * pages (MultiBankTransferPanel, transferstyle 0) each way, whose 银行余额 then shows the bank's balance and
 * 资金调拨 moves cash between the client's fund accounts; the three-board
 * confirmation order (3009) quotes its code, checks its 约定序号 and seat and deals with the standing
 * order they name; the three-board quote (3004) first asks its query page (3012) for a type and a
 * code and hands them on, and lists the orders of that kind standing; the trade account page
 * (2051) lists its sites and branches and checks the account's password; the server info page
 * (1523) uploads the used functions, cut to 1000 characters. The texts of the menus, quotes, forms
 * and settings once hard to read read on what is drawn under them.
 */
@RunWith(RobolectricTestRunner.class)
public class TradePagesTest {
	private Pages app;

	@Before
	public void start() throws Exception {
		app = new Pages();
		app.login();
	}

	@After
	public void stop() {
		app.stop();
	}

	/** Taps a row of the trade menu 2101, opened as the page stack opens it, through its list. */
	private void tapTradeMenuRow(int row) {
		TradeGridPage menu = app.open(2101);
		ListView list = (ListView) ((ViewGroup) menu.getChildAt(0)).getChildAt(0);
		list.performItemClick(null, row, row);
		Pages.idle();
	}

	@Test
	public void anOrderIsQuotedCheckedAndSent() throws Exception {
		for (final int code : new int[] { 2103, 2104 }) {
			final TradeOrderPanel page = app.open(code);
			page.codeInput.setText("600000");
			// the quote of the typed code, and no other request of the page still in flight
			Pages.await(() -> "600000".equals(page.lastStockCode) && !page.waitingForResult);
			assertEquals("浦发银行", page.stockName);
			// the page's own button (settings row tradebuybar, tradesellbar)
			Button send = button(page, code == 2103 ? "买入" : "卖出");

			page.quantityInput.setText("");
			send.performClick();
			assertEquals("数量错误，请重新输入", page.pendingResult.message);

			page.priceInput.setText("8.50");
			page.quantityInput.setText("100");
			send.performClick();
			assertTrue(page.pendingResult.message, page.pendingResult.message.contains("600000"));
			tapDialog("确定");
			Pages.await(() -> Pages.shown().contains("合同号"));
			assertTrue(Pages.shown(), Pages.shown().contains("委托已成功提交,合同号为:"));
		}
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the pictures' pixels
	public void anOpenEntrustIsListedAndCancelled() throws Exception {
		final TradeOrderPanel order = app.open(2103);
		order.codeInput.setText("600000");
		Pages.await(() -> "600000".equals(order.lastStockCode) && !order.waitingForResult);
		// two under the last price: they stay open
		for (String price : new String[] { "8.50", "8.40" }) {
			order.priceInput.setText(price);
			order.quantityInput.setText("100");
			button(order, "买入").performClick();
			tapDialog("确定");
			Pages.await(() -> Pages.shown().contains("合同号"));
			tapDialog("确定");
		}

		// the trade menu's 撤单 row: the page stack opens the query with its button row
		tapTradeMenuRow(2);
		final TradeMenuPanel page = (TradeMenuPanel) app.group.currentView;
		final com.zalravel.android.simple.ui.EntrustActionPanel grid = (com.zalravel.android.simple.ui.EntrustActionPanel) page.pageView;
		Pages.await(() -> grid.pageInfo.cellTexts != null && grid.pageInfo.cellTexts.length == 3);
		assertEquals("已报", grid.pageInfo.cellTexts[1][7]);
		// the header's text (drawn in AppUtil.defaultTextColor) reads on its band (tzt_tableheadbg)
		android.widget.TextView header = new android.widget.TextView(grid.getContext());
		header.setTextColor(AppUtil.defaultTextColor);
		header.setBackground(new android.graphics.drawable.BitmapDrawable(grid.getResources(), grid.headerBackground.bitmap));
		assertTrue(Pages.readable(header, header));

		// a touch on the row chooses it; 撤单 and its confirmation send the cancel
		float y = 34 * grid.getResources().getDisplayMetrics().density;
		grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 60, y, 0));
		grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 60, y, 0));
		Pages.idle();
		button(page, "撤单").performClick();
		assertTrue(Pages.shown(), Pages.shown().contains("撤单确认信息") && Pages.shown().contains("股票代码：600000"));
		tapDialog("确定");
		// the stand-in's answer shown; once confirmed, the list reloaded without the cancelled entrust
		Pages.await(() -> Pages.shown().contains("撤单成功"));
		assertTrue(Pages.shown(), Pages.shown().contains("撤单成功,合同号"));
		tapDialog("确定");
		Pages.await(() -> !java.util.Arrays.deepToString(grid.pageInfo.cellTexts).contains("8.50"));
		assertTrue(!java.util.Arrays.deepToString(grid.pageInfo.cellTexts).contains("8.50"));
		button(page, "刷新").performClick();
		// 刷新 lists the entrust still open under the header, once
		Pages.await(() -> grid.pageInfo.cellTexts.length == 2);
		assertEquals("委托时间", grid.pageInfo.cellTexts[0][0]);
		assertEquals(2, grid.pageInfo.cellTexts.length);
		// both buttons' words read on them, the one not tapped too
		assertTrue(Pages.readable(button(page, "撤单"), button(page, "撤单")) && Pages.readable(button(page, "刷新"), button(page, "刷新")));
	}

	@Test
	public void aCreditOrderKeepsItsCodeThroughTheTimedRefresh() throws Exception {
		// past the credit login (4020), the quote refreshed each second
		AppState.group4000Enabled = true;
		AppState.hqRefreshTime = 1;
		try {
			final View page = app.open(4001);
			EditText code = edit(page, "证券代码");
			code.setText("600000");
			Pages.await(() -> Pages.texts(page).contains("浦发银行"));
			Thread.sleep(2500);
			Pages.idle();
			assertEquals("600000", code.getText().toString());
			// the same code typed again stops the refresh (InputWatcher)
			code.setText("600000");

			edit(page, "委托数量").setText("100");
			// (no refresh of the quote in flight)
			Pages.await(() -> !((com.zalravel.android.simple.base.FormPageLayout) page).waitingForResult);
			button(page, "买入").performClick();
			assertTrue(Pages.shown(), Pages.shown().contains("证券代码：600000"));
		} finally {
			AppState.group4000Enabled = false;
			AppState.hqRefreshTime = 10;
		}
	}

	@Test
	public void theOrderFormKeepsItsStockWhenTheSameCodeIsTypedAgain() throws Exception {
		// the page stack's own order form for 4001 (OrderEntryView), where the settings give none
		AppState.group4000Enabled = true;
		try {
			final OrderEntryView page = new OrderEntryView(app.activity, app.group, 4001, new com.zalravel.android.simple.base.Bounds(0, 0, 480, 800));
			page.loadPage(false);
			page.prepareOrderRequest(false); // its re-query (1108) builds the form
			app.group.onViewAdded(page, "4001");
			page.stockCodeInput.setText("600000");
			Pages.await(() -> "浦发银行".equals(page.stockName));
			page.stockCodeInput.setText("600000");
			assertEquals("浦发银行", page.stockName);
		} finally {
			AppState.group4000Enabled = false;
		}
	}

	@Test
	public void aDateRangeQueryOpensWithItsDateBarOverTheDeals() throws Exception {
		// 历史成交 (2121) needs a date range: the page stack opens 2116 for it
		tapTradeMenuRow(7);
		final DateRangeQueryView page = (DateRangeQueryView) app.group.currentView;
		final com.zalravel.android.simple.ui.EntrustActionPanel grid = (com.zalravel.android.simple.ui.EntrustActionPanel) page.pageView;
		assertEquals(2121, grid.pageInfo.columnIndex);
		Pages.await(() -> grid.pageInfo.cellTexts != null);
		assertEquals("成交时间", grid.pageInfo.cellTexts[0][0]);
		// the arrow between the dates reads on their row
		ArrayList<View> arrow = new ArrayList<View>();
		page.findViewsWithText(arrow, "\u2194", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(Pages.readable((android.widget.TextView) arrow.get(0), (View) arrow.get(0).getParent()));
		// the bar's 确定 asks for the range again
		button(page, "确定").performClick();
		Pages.idle();
		assertEquals(8, AppUtil.getParam("PARAM_DATE_BEGIN", false).length());
	}

	@Test
	public void aPasswordChangeIsCheckedAndSentByItsButton() throws Exception {
		View page = app.open(2117);
		// its title (修改密码) in a colour that reads on the form's background
		ArrayList<View> title = new ArrayList<View>();
		page.findViewsWithText(title, "修改密码", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(Pages.readable((android.widget.TextView) title.get(0), (View) title.get(0).getParent()));
		List<EditText> edits = shown(page, EditText.class, new ArrayList<EditText>());
		edits.get(0).setText("123456");
		edits.get(1).setText("654321");
		edits.get(2).setText("654320");
		button(page, "确定").performClick();
		assertTrue(Pages.shown(), Pages.shown().contains("不一致"));
		edits.get(2).setText("654321");
		button(page, "确定").performClick();
		Pages.await(() -> Pages.showed("密码修改成功"));
		assertTrue(Pages.showed("密码修改成功"));
	}

	/** The field of a page with that hint. */
	static EditText edit(View view, String hint) {
		if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
			return (EditText) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = edit(((ViewGroup) view).getChildAt(i), hint);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The shown button of a page with that text. */
	static Button button(View page, String text) {
		for (Button button : shown(page, Button.class, new ArrayList<Button>())) {
			if (text.equals(button.getText().toString())) {
				return button;
			}
		}
		throw new AssertionError("no button " + text + " in " + Pages.texts(page));
	}

	/** Taps the button with that text in the dialog on screen. */
	static void tapDialog(String text) {
		Pages.shown();
		ArrayList<View> found = new ArrayList<View>();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
				.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(found.size() - 1).performClick();
		Pages.idle();
	}

	@Test
	public void theTradeMenuListsItsPagesAndOpensTheTappedOne() throws Exception {
		TradeGridPage page = app.open(2101);
		ListView list = (ListView) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
		assertEquals(9, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(Pages.texts(row).contains("买入"));
		// the row's text in the app's font size (AppState.pageIndex), not 0 or 3 px
		ArrayList<View> text = new ArrayList<View>();
		row.findViewsWithText(text, "买入", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(((android.widget.TextView) text.get(0)).getTextSize() >= 10);

		list.performItemClick(row, 0, 0);
		Pages.idle();
		assertTrue(String.valueOf(app.group.getFormView(null)), app.group.getFormView(null) instanceof TradeOrderPanel);
	}

	/** 本期委托查询 (4623) and 下期委托查询 (4624) each ask for their own period (OPERATION 0, 1). */
	@Test
	public void theCurrentAndNextPeriodEntrustQueriesAskForTheirPeriod() throws Exception {
		final List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<String>();
		com.zalravel.stub.server.BrokerServer server = new com.zalravel.stub.server.BrokerServer(0) {
			@Override
			public com.zalravel.android.simple.app.TztNetWork.Response handle(int action, com.zalravel.android.simple.app.TztNetWork.Response request) {
				if (action == 6015) {
					asked.add(request.getString("OPERATION", "none"));
				}
				return super.handle(action, request);
			}
		};
		AppUtil.jyNetwork = new com.zalravel.android.simple.app.TztNetWork.Channel(app.activity, "127.0.0.1:" + server.port(), 1, 0);
		try {
			for (int code : new int[] { 4623, 4624 }) {
				asked.clear();
				app.open(code);
				Pages.await(() -> !asked.isEmpty());
				assertEquals(code + "", code == 4623 ? "[0]" : "[1]", new java.util.TreeSet<String>(asked).toString());
			}
		} finally {
			server.stop();
		}
	}

	@Test
	public void aThreeBoardConfirmationIsQuotedCheckedAndDealt() throws Exception {
		// 成交确认买入: a fixed-price sell standing in the market, confirmed by its 约定序号 and seat
		final TradeOrderLayout page = app.open(3009);
		page.codeInput.setText("430002");
		Pages.await(() -> "430002".equals(page.lastStockCode) && !page.waitingForResult);
		assertEquals("中科软", page.stockName);

		page.priceInput.setText("12.80");
		page.quantityInput.setText("1000");
		page.submitOrder();
		assertEquals("约定序号错误，请重新输入", page.pendingResult.message);
		page.contractNoInput.setText("20001");
		page.submitOrder();
		assertEquals("对手席位错误，请重新输入", page.pendingResult.message);

		// a seat that is not the standing order's is refused
		page.counterSeatInput.setText("238801");
		page.submitOrder();
		page.onDialogResult(2103, 23, "");
		Pages.await(() -> Pages.shown().contains("不符"));
		assertTrue(Pages.shown(), Pages.shown().contains("约定序号与对手席位不符"));

		page.counterSeatInput.setText("238800");
		page.submitOrder();
		assertTrue(page.pendingResult.message, page.pendingResult.message.contains("约定序号：20001"));
		page.onDialogResult(2103, 23, "");
		Pages.await(() -> Pages.shown().contains("合同号"));
		assertTrue(Pages.shown(), Pages.shown().contains("委托已成功提交,合同号为:"));
	}

	@Test
	public void theThreeBoardQuoteAsksForItsTypeAndCodeFirst() throws Exception {
		// 三板行情 (3004) asked for without a query type: the page stack opens its query (3012) first
		ThreeBoardQueryView page = app.open(3004);
		assertEquals("三板行情", page.formInfo.title);
		Spinner types = shown(page, Spinner.class, new ArrayList<Spinner>()).get(0);
		assertEquals(5, types.getAdapter().getCount());
		assertEquals("all", page.queryType);
		types.setSelection(2);
		Pages.idle();
		assertEquals("OS", page.queryType);
		shown(page, EditText.class, new ArrayList<EditText>()).get(0).setText("430002");
		// 确定 hands the type and code on to 3004, which the page stack opens as a trade query
		shown(page, Button.class, new ArrayList<Button>()).get(0).performClick();
		Pages.idle();
		assertTrue(String.valueOf(app.group.currentView), app.group.currentView instanceof TradeMenuPanel);
		assertEquals(3004, ((TradeMenuPanel) app.group.currentView).formInfo.formID);
		// its query (199) lists the code's fixed-price sells standing in the market
		final com.zalravel.android.simple.ui.EntrustActionPanel grid = (com.zalravel.android.simple.ui.EntrustActionPanel) ((TradeMenuPanel) app.group.currentView).pageView;
		Pages.await(() -> grid.pageInfo.cellTexts != null);
		assertEquals("[证券代码, 证券名称, 委托类别, 价格, 数量, 约定序号, 对手席位]|[430002, 中科软, 定价卖出, 12.80, 5000, 20001, 238800]",
				java.util.Arrays.toString(grid.pageInfo.cellTexts[0]) + "|" + java.util.Arrays.toString(grid.pageInfo.cellTexts[1]));
		assertEquals(2, grid.pageInfo.cellTexts.length);
	}

	/** A tap on a row of a trade list, on the phone's group: 查询股票 (2107) keeps its page; 报价回购 (3508) takes the product tapped. */
	@Test
	public void aTappedListRowIsTheStockItsPageTakes() throws Exception {
		for (int code : new int[] { 2107, 3508 }) {
			final com.zalravel.android.simple.ui.EntrustActionPanel grid = (com.zalravel.android.simple.ui.EntrustActionPanel) ((TradeMenuPanel) app.open(code)).pageView;
			Pages.await(() -> grid.pageInfo.cellTexts != null);
			float y = 34 * grid.getResources().getDisplayMetrics().density;
			grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 60, y, 0));
			grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 60, y, 0));
			Pages.idle();
			assertEquals(0, grid.pageInfo.widthHint);
			assertEquals(code, ((TradeMenuPanel) app.group.currentView).formInfo.formID);
		}
		assertEquals("205001", AppUtil.getParam("PARAM_STOCKCODE", false));
		assertEquals("报价回购7天", AppUtil.getParam("PARAM_TRADE_FUND_NAME", false));
	}

	@Test
	public void theTradeAccountPageListsItsSitesAndChecksTheAccount() throws Exception {
		final TradeAccountView page = app.open(2051);
		// the sites (200), then the account types and branches of the first one (201)
		Pages.await(() -> page.gridSpinner.getAdapter() != null && page.gridSpinner.getAdapter().getCount() > 0);
		assertEquals("营业部0001", page.accountSpinner.getSelectedItem());
		assertEquals("营业部0001", page.gridSpinner.getSelectedItem());

		page.accountEdit.setText("880001");
		page.passwordEdit.setText("111111");
		page.validateAndSubmit();
		Pages.await(() -> Pages.shown().contains("密码"));
		assertTrue(Pages.shown(), Pages.shown().contains("交易密码错误"));

		Pages.await(() -> !page.waitingForResult);
		page.accountEdit.setText("880001");
		page.passwordEdit.setText("123456");
		page.validateAndSubmit();
		Pages.await(() -> Pages.shown().contains("成功"));
		assertTrue(Pages.shown(), Pages.shown().contains("交易账号880001设置成功"));
	}

	@Test
	public void theServerInfoPageUploadsTheUsedFunctionsCutTo1000Characters() throws Exception {
		// more used functions than the 1000 characters an upload takes
		for (int i = 0; i < 300; i++) {
			UiConstants.recordFunction(2101);
		}
		app.open(1523);
		Pages.await(() -> !app.server.logs.received().isEmpty());
		String[] upload = app.server.logs.received().get(0);
		assertEquals(UiConstants.version, upload[1]);
		assertEquals(UiConstants.getGrid().substring(0, 1000), upload[3]);
	}

	/** The shown views of a kind in a page, in their order. */
	private static <T extends View> List<T> shown(View view, Class<T> kind, List<T> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return found;
		}
		if (kind.isInstance(view)) {
			found.add(kind.cast(view));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				shown(((ViewGroup) view).getChildAt(i), kind, found);
			}
		}
		return found;
	}

	@Test
	public void aBankTransferListsTheBanksChecksItsAmountAndMovesTheMoney() throws Exception {
		// the multi-bank transfer pages, as the settings' transferstyle=1 chooses them, opened from
		// their menu (2134)
		UiConfig.Options options = AppState.config.options;
		AppState.config.options = new UiConfig.Options(1, 0, 0);
		try {
			TradeGridPage menu = app.open(2134);
			ListView list = (ListView) ((ViewGroup) menu.getChildAt(0)).getChildAt(0);
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			// the account's banks (340) come first, then the page
			Pages.await(() -> app.group.getFormView(null) instanceof TransferPage);
			TransferPage page = (TransferPage) app.group.getFormView(null);
			Pages.idle();
			// currency, then bank
			List<Spinner> spinners = shown(page, Spinner.class, new ArrayList<Spinner>());
			assertEquals("工商银行", spinners.get(1).getSelectedItem());
			List<EditText> edits = shown(page, EditText.class, new ArrayList<EditText>());
			Button ok = shown(page, Button.class, new ArrayList<Button>()).get(0);

			ok.performClick();
			assertEquals("转账金额不能为空", page.pendingResult.message);

			edits.get(0).setText("1000");
			edits.get(1).setText("666666");
			ok.performClick();
			Pages.await(() -> Pages.shown().contains("流水号"));
			assertTrue(Pages.shown(), Pages.shown().contains("银行转证券1000.00元成功"));
		} finally {
			AppState.config.options = options;
		}
	}

	/**
	 * Pages whose text read poorly at first, opened as the page stack opens them: each
	 * text's colour against what the page draws under it, and 1140's rows within their group's sides.
	 */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void theListedPagesTextsReadOnWhatIsDrawnUnderThem() throws Exception {
		// the menu rows (tzt_gridlistitem) of the trade, transfer and margin menus
		AppState.group4000Enabled = true;
		try {
			for (int code : new int[] { 2101, 2134, 2129, 4000 }) {
				TradeGridPage menu = app.open(code);
				ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) menu.getChildAt(0)).getChildAt(0)).getChildAt(0);
				assertTrue(code + "", reads(menu, (android.widget.TextView) row.findViewById(AppUtil.getViewId(app.activity, "tzt_gridlistitem_name"))));
			}
		} finally {
			AppState.group4000Enabled = false;
		}
		// the investment express menu's group names and their second lines on their rows
		final InfoListView express = app.open(1150);
		Pages.await(() -> express.listView.getChildCount() > 0);
		for (String name : new String[] { "tzt_infocentermenu_name", "tzt_infocentermenu_intro" }) {
			assertTrue(name, reads(express, (android.widget.TextView) express.listView.getChildAt(0).findViewById(AppUtil.getViewId(app.activity, name))));
		}
		// a group's reports (1151, the group's row tapped): their titles and dates on their rows
		express.listView.performItemClick(express.listView.getChildAt(1), 1, 1);
		Pages.idle();
		final InfoListView reports = (InfoListView) app.group.currentView;
		Pages.await(() -> reports.listView.getChildCount() > 0);
		for (String name : new String[] { "tzt_infocenterinfo_title", "tzt_infocenterinfo_time" }) {
			assertTrue(name, reads(reports, (android.widget.TextView) reports.listView.getChildAt(0).findViewById(AppUtil.getViewId(app.activity, name))));
		}
		// what the app's start keeps: its settings (LayoutHandler; shownewhq: a quote page's answer is
		// the stock's quote) and the spinner's background for fields (HeadPage.saveBackgrounds)
		AppState.getInstance().loadSettings();
		AppUtil.inputBackground = new com.zalravel.android.simple.tool.tztSpinner(app.activity).getBackground();
		// the ten-level quote's labels and values, all of them, on its table
		final com.zalravel.android.simple.ui.GridPanelView level = app.open(1251);
		Pages.await(() -> texts(level).size() > 20);
		assertTrue(texts(level).toString(), texts(level).size() > 20 && !texts(level).containsValue(false));
		// the capital flow screen's head (1995 from the function grid) on that quote: its amount, close and time
		((EightGridLayout) app.open(1289)).btns[5].performClick();
		Pages.idle();
		com.zalravel.android.simple.base.ChartState quote = AppState.getInstance().chartState;
		for (String text : new String[] { quote.getAmountText(), quote.getCloseText(), quote.getTimeText() }) {
			assertEquals(text, true, texts(MarketTabView.topQuoteView).get(text));
		}
		// the delisting board's account row, the fixed investment's dates, 1968's 确定 and picked values
		final RightsSignView rights = app.open(2159);
		Pages.await(() -> rights.accountLayout.getChildCount() > 0);
		assertTrue(reads(rights, (android.widget.TextView) rights.accountLayout.getChildAt(0)));
		View fund = app.open(2604);
		assertTrue(reads(fund, (android.widget.TextView) fund.findViewWithTag("funddtkh_begindate")));
		LineInfoSettingView settings = app.open(1968);
		for (android.widget.TextView text : new android.widget.TextView[] { settings.leftButton, settings.resetRightsValue, settings.paramsValue }) {
			assertTrue(text.getText().toString(), reads(settings, text));
		}
		// the push settings' rows stand within their group's 20 dp sides, their labels whole and read
		ExpressSettingView push = app.open(1140);
		for (int i = 0; i < push.detailContainer.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) push.detailContainer.getChildAt(i);
			assertTrue(i + "", row.getLeft() >= push.detailContainer.getPaddingLeft() && reads(push, (android.widget.TextView) row.getChildAt(0)));
		}
	}

	/** Whether a text view reads on what the page draws under its first line (the page drawn without the text). */
	private static boolean reads(View page, android.widget.TextView text) {
		android.content.res.ColorStateList color = text.getTextColors();
		text.setTextColor(0);
		android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(page.getWidth(), page.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		page.draw(new android.graphics.Canvas(drawn));
		text.setTextColor(color);
		android.graphics.Rect box = new android.graphics.Rect(0, 0, 0, 0);
		((ViewGroup) page).offsetDescendantRectToMyCoords(text, box);
		android.text.Layout line = text.getLayout();
		int x = box.left + text.getTotalPaddingLeft() + (int) (line.getLineLeft(0) + line.getLineRight(0)) / 2;
		return Pages.differ(text.getCurrentTextColor(), drawn.getPixel(x, box.top + text.getTotalPaddingTop() + (line.getLineTop(0) + line.getLineBottom(0)) / 2));
	}

	/**
	 * The texts a page draws in the bounds it was opened in, each with whether its colour reads on
	 * what was drawn under its middle before it.
	 */
	private static java.util.Map<String, Boolean> texts(View page) {
		final java.util.Map<String, Boolean> texts = new java.util.LinkedHashMap<String, Boolean>();
		final android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888);
		page.draw(new android.graphics.Canvas(drawn) {
			@Override
			public void drawText(String text, float x, float y, android.graphics.Paint paint) {
				float width = paint.measureText(text);
				int middle = (int) (x - width * paint.getTextAlign().ordinal() / 2 + width / 2);
				if (text.trim().length() > 0 && middle >= 0 && middle < drawn.getWidth()) {
					int under = drawn.getPixel(middle, Math.max(0, (int) (y - paint.getTextSize() / 3)));
					texts.merge(text, Pages.differ(paint.getColor(), under), Boolean::logicalAnd);
				}
				super.drawText(text, x, y, paint);
			}
		});
		return texts;
	}

	@Test
	public void theClassicMultiBankPagesMoveTheMoneyEachWayAndShowTheBankBalance() throws Exception {
		String[][] ways = { { "1000", "666666", "银行转证券1000.00元成功" }, { "500", "123456", "证券转银行500.00元成功" } };
		for (int row = 0; row < 2; row++) {
			TradeGridPage menu = app.open(2134);
			ListView list = (ListView) ((ViewGroup) menu.getChildAt(0)).getChildAt(0);
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
			Pages.await(() -> app.group.currentView instanceof MultiBankTransferPanel);
			MultiBankTransferPanel page = (MultiBankTransferPanel) app.group.currentView;
			// the account's banks (340) fill the choice
			Pages.await(() -> page.lookup.lookupAvailable("880001").length() > 0);
			edit(page, "转账金额").setText(ways[row][0]);
			edit(page, row == 0 ? "银行密码" : "资金密码").setText(ways[row][1]);
			button(page, "确定").performClick();
			assertTrue(Pages.shown(), Pages.shown().contains("工商银行\r\n金额：" + ways[row][0]));
			tapDialog("确定");
			final String answer = ways[row][2];
			Pages.await(() -> Pages.showed(answer));
			assertTrue(Pages.shown(), Pages.showed(answer));
		}
		// 银行余额 (2138): 确定 asks for the chosen bank's balance (346), after both transfers
		TradeGridPage menu = app.open(2134);
		ListView list = (ListView) ((ViewGroup) menu.getChildAt(0)).getChildAt(0);
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Pages.await(() -> app.group.currentView instanceof MultiBankTransferPanel);
		MultiBankTransferPanel page = (MultiBankTransferPanel) app.group.currentView;
		Pages.await(() -> page.lookup.lookupAvailable("880001").length() > 0);
		edit(page, "银行密码").setText("666666");
		button(page, "确定").performClick();
		tapDialog("确定");
		Pages.await(() -> Pages.showed("工商银行余额:49500.00元"));
		assertTrue(Pages.shown(), Pages.showed("工商银行余额:49500.00元"));
		// 资金调拨 (2140): the client's fund accounts (194) to move between; 确定 moves the amount (344)
		menu = app.open(2134);
		list = (ListView) ((ViewGroup) menu.getChildAt(0)).getChildAt(0);
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		Pages.await(() -> app.group.currentView instanceof MultiBankTransferPanel && ((MultiBankTransferPanel) app.group.currentView).lookup.lookupAvailable("880002").length() > 0);
		MultiBankTransferPanel move = (MultiBankTransferPanel) app.group.currentView;
		((Spinner) move.findViewWithTag("trade_zj2zj_zhuanrufundaccount")).setSelection(1);
		edit(move, "转账金额").setText("300");
		button(move, "确定").performClick();
		assertTrue(Pages.shown(), Pages.shown().contains("转出账户：880001\r\n转入账户：880002\r\n金额：300"));
		tapDialog("确定");
		Pages.await(() -> Pages.showed("资金调拨300.00元成功"));
		assertTrue(Pages.shown(), Pages.showed("资金调拨300.00元成功"));
	}
}
