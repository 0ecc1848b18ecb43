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
		AppState.mobileCode = "";
	}

	/**
	 * A margin page opened past the trade login: the page stack asks for the margin login (4020)
	 * first, which logs in (104) and then opens the page it was asked for.
	 */
	private View marginPage(int page) throws Exception {
		tradeLogin();
		// the trade login page (2050) keeps its account there
		AppState.accountHost = new com.zalravel.android.simple.tool.AccountInfo();
		AppState.accountHost.account = "880001";
		return creditLogin(page);
	}

	/** The margin login (4020) that the page stack asks for a margin page, filled in and tapped. */
	private View creditLogin(int page) throws Exception {
		AppState.group4000Enabled = false;
		AppState.mobileCode = "13800138000";
		final View login = open(page);
		assertTrue(login instanceof com.zalravel.android.simple.layout.GjscStyleHq.TradeLoginView);
		// the page's first step, as its group starts it, lays out its fields
		((com.zalravel.android.simple.base.FormPageLayout) login).requestData(false);
		idle(100);
		((android.widget.EditText) login.findViewById(AppUtil.getViewId(login.getContext(), "edit_account"))).setText("880001");
		((android.widget.EditText) login.findViewById(AppUtil.getViewId(login.getContext(), "edit_password"))).setText("123456");
		((android.widget.EditText) login.findViewById(AppUtil.getViewId(login.getContext(), "edit_yanzhengma")))
				.setText(find(login, com.zalravel.android.simple.tool.TztValidateImageView.class).getCode());
		login.findViewById(AppUtil.getViewId(login.getContext(), "login")).performClick();
		await(() -> AppState.group4000Enabled && MainActivity.getViewGroup().currentView != login);
		assertEquals("880001", AppState.lastJyAddress.account);
		return (View) MainActivity.getViewGroup().getFormView(null);
	}

	private static void await(java.util.function.BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			idle(20);
		}
	}

	/** The messages of the dialogs shown so far, one a line. */
	private static String shownMessages() {
		idle(20);
		StringBuilder text = new StringBuilder();
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (dialog instanceof android.app.AlertDialog) {
				text.append(org.robolectric.Shadows.shadowOf((android.app.AlertDialog) dialog).getMessage()).append('\n');
			}
			texts(dialog.getWindow().getDecorView(), text);
		}
		return text.toString();
	}

	private static void texts(View view, StringBuilder text) {
		if (view instanceof TextView) {
			text.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/** Presses the confirming button of the dialog on screen. */
	/** Taps the page's own 确定 button (its settings row). */
	private static void tapOk(View page) {
		java.util.ArrayList<View> ok = new java.util.ArrayList<View>();
		page.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick();
	}

	private static void confirm() {
		java.util.ArrayList<View> ok = new java.util.ArrayList<View>();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
				.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick();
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
	public void theServerSettingsShowAndKeepTheQuoteServersAddress() {
		// the start page reads the saved addresses (record 33), then 1026 opens as a menu row opens it
		app.open(2004);
		StartedApp.await(() -> "1035".equals(String.valueOf(MainActivity.getViewGroup().currentView.getTag())));
		MainActivity.getViewGroup().dispatcher.openPage(MainActivity.getViewGroup().currentView, "1026", true);
		StartedApp.idle(500);
		com.zalravel.android.simple.layout.ServerSettingView page = (com.zalravel.android.simple.layout.ServerSettingView) MainActivity.getViewGroup().currentView;
		// the address and port of the settings (record 33's hqAddress); no trade or info servers of their own
		assertEquals("127.0.0.1", page.quoteAddressSpinner.getSelectedItem());
		assertEquals("7710", page.quotePortSpinner.getSelectedItem());
		assertEquals(View.GONE, ((View) page.tradeAddressSpinner.getParent()).getVisibility());
		page.toggleImage.performClick();
		assertTrue(page.quoteAddressSpinner.isEnabled());
		java.util.ArrayList<View> save = new java.util.ArrayList<View>();
		page.findViewsWithText(save, "保存", View.FIND_VIEWS_WITH_TEXT);
		// 保存 is a row higher than its text, not cut to the text size (createButton's height)
		assertTrue(save.get(0).getLayoutParams().height > ((android.widget.TextView) save.get(0)).getTextSize());
		save.get(0).performClick();
		String kept = new String(new com.zalravel.android.simple.base.RequestPacket(33, false).read());
		assertTrue(kept, kept.contains("inputhqaddress=127.0.0.1\r\n") && kept.contains("hqport=7710\r\n"));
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
	public void theHeaderLineShowsThePageTitle() {
		open(1015);
		assertEquals("行情设置", ((TextView) MainActivity.getViewGroup().headerView).getText().toString());
	}

	@Test(timeout = 60000)
	public void theWatchlistPageListsTheSavedStocks() {
		WatchlistManageView page = (WatchlistManageView) open(1518);
		assertTrue(showsText(page, "自选股管理"));
		assertTrue(showsText(page, "600000"));
	}

	@Test(timeout = 60000)
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void theAccountMenuShowsTheEntrustTable() throws Exception {
		tradeLogin();
		AccountMenuPanel page = (AccountMenuPanel) open(50522);
		final EntrustActionPanel table = find(page, EntrustActionPanel.class);
		assertNotNull(table);
		// the account's positions (117) fill it
		await(() -> table.pageInfo.cellTexts != null);
		assertTrue(java.util.Arrays.deepToString(table.pageInfo.cellTexts),
				java.util.Arrays.deepToString(table.pageInfo.cellTexts).contains("[600000, 浦发银行, 5000, 5000, 8.20, 8.76"));
		// withdrawing with no entrust selected is refused with its message
		table.pageInfo.widthHint = -1;
		table.confirmWithdraw();
		assertEquals("没有可撤委托!", table.pendingRequest.message);

		// a margin page asked for marks the account as one that trades on credit: the menu then has
		// the credit row, whose tap switches the table to the credit positions (4009)
		marginPage(4024);
		page = (AccountMenuPanel) open(50522);
		page.creditRow.performClick();
		final EntrustActionPanel credit = find(page, EntrustActionPanel.class);
		assertEquals(4009, credit.pageInfo.columnIndex);
		assertEquals("切换至普通交易账户", ((android.widget.TextView) find(page.creditRow, android.widget.TextView.class)).getText().toString());
		// the credit account's stocks (403, margin.txt: shares owed, shares held) fill it
		await(() -> java.util.Arrays.deepToString(credit.pageInfo.cellTexts).contains("负债数量"));
		assertEquals("[[证券代码, 证券名称, 负债数量, 可用数量, 股东账号], [600000, 浦发银行, 1000, 5000, A123456789], [000001, 平安银行, 500, 2000, 0123456789]]",
				java.util.Arrays.deepToString(credit.pageInfo.cellTexts));
		// drawn as the screen draws it, each column is wider than its texts at the size they are
		// drawn: the columns sit side by side, none over the next
		credit.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888)));
		for (String[] row : credit.pageInfo.cellTexts)
			for (int c = 0; c < credit.columnWidths.length; c++)
				assertTrue(row[c], credit.painter.measureText(row[c], credit.appContext.getTextSize() + 2) <= credit.columnWidths[c] - 3);
		// its rows are at least as tall as their text, and a page of them fits the table
		android.graphics.Paint text = new android.graphics.Paint(credit.painter.paint);
		text.setTextSize(credit.appContext.getTextSize() + 2);
		assertTrue(credit.getCellSize() + " " + credit.getColumnCount() + " " + text.getFontMetricsInt(null), credit.getCellSize() >= text.getFontMetricsInt(null)
				&& credit.getColumnCount() * credit.getCellSize() <= credit.getModelHeight());
	}

	@Test(timeout = 60000)
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void theCreditMenuOpensItsPagesByTaps() throws Exception {
		// the home page's 融资融券 (4000): the margin login, then the credit menu (gridninerzrq)
		View menu = marginPage(4000);
		Class<?>[] pages = { OrderEntryPanel.class, null, RepayView.class, TradeEntrustPanel.class };
		for (int row : new int[] { 0, 2, 3 }) {
			find(menu, android.widget.ListView.class).performItemClick(null, row, row);
			idle(1000);
			Object page = MainActivity.getViewGroup().getFormView(null);
			assertTrue(String.valueOf(page), pages[row].isInstance(page));
			// its labels whole: each text within its row's sides
			withinRows((View) page);
			app.close();
			menu = open(4000);
		}
	}

	private static void withinRows(View view) {
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View child = ((ViewGroup) view).getChildAt(i);
			if (child instanceof TextView && ((TextView) child).getText().length() > 0)
				assertTrue(((TextView) child).getText().toString(), child.getLeft() >= view.getPaddingLeft() && child.getRight() <= view.getWidth() - view.getPaddingRight());
			withinRows(child);
		}
	}

	@Test(timeout = 60000)
	public void theCreditLoginAsFirstLoginOpensTheCreditMenu() throws Exception {
		// no trade login before: the margin login's remembered account is its own (no accountHost)
		AppState.accountHost = null;
		View menu = creditLogin(4000);
		assertEquals(4000, ((com.zalravel.android.simple.layout.TradeGridPage) menu).formInfo.pageId);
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

	@Test(timeout = 60000)
	public void theCashRepaymentShowsTheDebtAndRepaysIt() throws Exception {
		final RepayView page = (RepayView) marginPage(4024);
		await(() -> page.owedValue.getText().length() > 0);
		// the financing debt with its interest (margin.txt), 100000 yuan of cash to repay it with
		assertEquals("20125.50", page.owedValue.getText().toString());
		assertTrue(showsText(page, "100000.00"));
		tapOk(page);
		assertTrue(shownMessages().contains("还款金额错误，请重新输入"));
		find(page, android.widget.EditText.class).setText("30000");
		tapOk(page);
		idle(100);
		confirm();
		await(() -> shownMessages().contains("负债"));
		assertTrue(shownMessages(), shownMessages().contains("还款金额超过负债金额20125.50元"));
		find(page, android.widget.EditText.class).setText("1000");
		tapOk(page);
		idle(100);
		confirm();
		await(() -> shownMessages().contains("成功"));
		assertTrue(shownMessages(), shownMessages().contains("现金还款1000.00元成功,剩余融资负债19125.50元"));
		// the page reloads the debts (406 from position 0 again): the reduced debt, not the header
		await(() -> "19125.50".equals(page.owedValue.getText().toString()));
		assertEquals("19125.50", page.owedValue.getText().toString());
	}

	/** 4026 past its margin login, its stock picker tapped for the direction (0 in, 1 out). */
	private TradeEntrustPanel collateralPicker(int direction) throws Exception {
		AppUtil.setParam("PARAM_STOCKCODE", "");
		final TradeEntrustPanel page = (TradeEntrustPanel) marginPage(4026);
		page.directionSpinner.setSelection(direction);
		idle(100);
		// no code field on this product: in lists the account's positions (117), out the credit account's (403)
		page.stockCodeLabel.performClick();
		await(() -> shownMessages().contains("担保品"));
		return page;
	}

	private static org.robolectric.shadows.ShadowAlertDialog picker() {
		return org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test(timeout = 60000)
	public void theCollateralTransferMovesThePickedSharesIn() throws Exception {
		final TradeEntrustPanel page = collateralPicker(0);
		assertEquals("请选择划入担保品", String.valueOf(picker().getTitle()));
		assertEquals("600000 浦发银行", String.valueOf(picker().getItems()[0]));
		picker().clickOnItem(0);
		await(() -> "5000".equals(page.maxValue.getText().toString()));
		assertEquals("(600000) 浦发银行", page.stockCodeLabel.getText().toString());
		page.amountInput.setText("100");
		tapOk(page);
		idle(100);
		confirm();
		await(() -> shownMessages().contains("成功"));
		assertTrue(shownMessages(), shownMessages().contains("担保品划入浦发银行100股成功,信用账户持有100股"));
		// the stock picked in is not followed by the picker of the stocks to move out
		assertTrue(shownMessages(), !shownMessages().contains("请选择划出担保品"));
	}

	@Test(timeout = 60000)
	public void theCollateralTransferOutPicksFromTheCreditAccount() throws Exception {
		collateralPicker(1);
		assertEquals("请选择划出担保品", String.valueOf(picker().getTitle()));
	}

	@Test(timeout = 60000)
	public void theStockReturnListsTheBorrowedStocksAndReturnsShares() throws Exception {
		// opened without a stock, the code typed
		AppUtil.setParam("PARAM_STOCKCODE", "");
		final TradeEntrustPanel page = (TradeEntrustPanel) marginPage(4025);
		page.stockCodeInput.setText("600000");
		// the typed stock's query (429, as a return: what it may return, the shares owed that it
		// holds) comes back before the borrowed stocks (403): the most it may return, at once
		await(() -> page.formInfo.cellTexts != null && page.maxValue.getText().length() > 0);
		assertEquals("1000", page.maxValue.getText().toString());
		assertEquals("浦发银行", page.stockNameView.getText().toString());
		assertEquals("[[600000, 浦发银行, 1000, 5000, A123456789], [000001, 平安银行, 500, 2000, 0123456789]]",
				java.util.Arrays.deepToString(page.formInfo.cellTexts));
		page.amountInput.setText("2000");
		tapOk(page);
		idle(100);
		confirm();
		await(() -> shownMessages().contains("还券数量有误"));
		assertTrue(shownMessages(), shownMessages().contains("还券数量有误,最多可还1000股"));
		page.stockCodeInput.setText("600000");
		await(() -> "1000".equals(page.maxValue.getText().toString()));
		page.amountInput.setText("300");
		tapOk(page);
		idle(100);
		confirm();
		await(() -> shownMessages().contains("成功"));
		assertTrue(shownMessages(), shownMessages().contains("现券还券浦发银行300股成功,剩余负债700股"));
		// the page cleared for the next return, its 股东代码 choice still there (the host's spinners
		// select as a device's: nothing in an empty list)
		assertEquals(View.VISIBLE, page.accountSpinner.getVisibility());
	}
}
