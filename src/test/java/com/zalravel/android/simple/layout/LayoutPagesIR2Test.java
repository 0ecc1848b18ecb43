package com.zalravel.android.simple.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.tool.AccountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Trade pages of files I to R that send requests, opened the way PageStack opens them in a trade
 * session with the broker stand-in's account.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutPagesIR2Test {
	private Pages app;

	@Before
	public void start() throws Exception {
		app = new Pages();
		app.login();
	}

	@After
	public void stop() {
		app.stop();
		AppState.accountHost = null;
		AppState.group4000Enabled = false;
		// the express menu page a test went into (InfoListView keeps it for the pages it opens)
		AppState.currentPage = -1;
	}

	@Test
	public void aLofFundIsSplitFromItsShareholderAccount() throws Exception {
		// the fund account as the trade login keeps it
		AppState.accountHost = new AccountInfo();
		AppState.accountHost.account = "880001";
		final LofTradeView page = app.open(2621);
		page.findViewById(1104).performClick();
		assertEquals("请输入LOF基金代码!", page.pendingResult.message);

		((EditText) page.findViewWithTag("gl_lof_jjcode")).setText("160105");
		Pages.await(() -> "20000".equals(ViewHelper.getTagValue(page, "gl_lof_keyongshuliang")));
		assertEquals("南方积配LOF", ViewHelper.getTagValue(page, "gl_lof_jjname"));
		assertEquals("0123456789", ViewHelper.getTagValue(page, "gl_lof_zhanghao"));

		((EditText) page.findViewWithTag("gl_lof_jine")).setText("5000");
		page.findViewById(1104).performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.startsWith("LOF基金代码：160105"));
		page.onDialogResult(2621, 23, "");
		Pages.await(() -> Pages.showed("拆分南方积配LOF5000份已受理"));
		assertTrue(Pages.shown(), Pages.showed("拆分南方积配LOF5000份已受理"));

		// 合并 chosen as the operation: the order is a merge
		((android.widget.Spinner) page.findViewWithTag("gl_lof_caozhuotype")).setSelection(1);
		((EditText) page.findViewWithTag("gl_lof_jjcode")).setText("160105");
		Pages.await(() -> "15000".equals(ViewHelper.getTagValue(page, "gl_lof_keyongshuliang")));
		((EditText) page.findViewWithTag("gl_lof_jine")).setText("3000");
		page.findViewById(1104).performClick();
		page.onDialogResult(2621, 23, "");
		Pages.await(() -> Pages.showed("合并南方积配LOF3000份已受理"));
		assertTrue(Pages.shown(), Pages.showed("合并南方积配LOF3000份已受理"));
	}

	@Test
	public void aLofSplitWaitsForItsShareholderAccount() throws Exception {
		AppState.accountHost = new AccountInfo();
		AppState.accountHost.account = "880001";
		final LofTradeView page = app.open(2621);
		// the code and shares typed and 确定 tapped before the account query (151) has answered
		((EditText) page.findViewWithTag("gl_lof_jjcode")).setText("160105");
		((EditText) page.findViewWithTag("gl_lof_jine")).setText("5000");
		page.findViewById(1104).performClick();
		assertEquals("请选择股东账号", page.pendingResult.message);

		Pages.await(() -> "0123456789".equals(ViewHelper.getTagValue(page, "gl_lof_zhanghao")));
		page.findViewById(1104).performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.startsWith("LOF基金代码：160105"));
	}

	@Test
	public void aNewStockIsSubscribedAtItsIssuePrice() throws Exception {
		final NewStockSubscribeView page = app.open(12318);
		page.findViewById(1104).performClick();
		assertEquals("请输入申购代码!", page.pendingResult.message);
		// a code changed before its answer came: that late answer names nothing for the new code
		((EditText) page.findViewWithTag("tzttrade_xingushengou_code")).setText("732168");
		((EditText) page.findViewWithTag("tzttrade_xingushengou_code")).setText("732169");
		Pages.await(() -> Pages.showed("证券代码不存在"));
		assertEquals("", ViewHelper.getTagValue(page, "tzttrade_xingushengou_name"));

		((EditText) page.findViewWithTag("tzttrade_xingushengou_code")).setText("732168");
		// the quota: 1000 shares for each 10000 yuan held in Shanghai (5000 浦发银行 at 8.76)
		Pages.await(() -> "4000".equals(ViewHelper.getTagValue(page, "tzttrade_xingushengou_kemai")));
		assertEquals("华芯科技", ViewHelper.getTagValue(page, "tzttrade_xingushengou_name"));
		assertEquals("12.68", ViewHelper.getTagValue(page, "tzttrade_xingushengou_jiage"));
		assertEquals("A123456789", ViewHelper.getTagValue(page, "tzttrade_xingushengou_gudongzhanghao"));

		((EditText) page.findViewWithTag("tzttrade_xingushengou_count")).setText("3000");
		page.findViewById(1104).performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.startsWith("申购代码：732168"));
		page.onDialogResult(12318, 23, "");
		Pages.await(() -> Pages.showed("委托已成功提交,合同号为:"));
		assertTrue(Pages.showed("委托已成功提交,合同号为:"));
	}

	@Test
	public void anOtcProductIsChosenAndBought() throws Exception {
		final OtcFundSubscribePage page = app.open(20010);
		Pages.await(() -> "100000.00".equals(ViewHelper.getTagValue(page, "tzttradefund_otc_shengou_kequjine")));
		page.findViewById(1104).performClick();
		assertEquals("请输入产品代码", page.pendingResult.message);

		// the product field asks for the list; the row chosen in its chooser fills the form
		page.findViewWithTag("tzttradefund_otc_shengou_currencytype").performClick();
		Pages.await(() -> Pages.showed("S12002  安享2号收益凭证"));
		page.onResult(936, 1, "");
		assertEquals("S12002", ViewHelper.getTagValue(page, "tzttradefund_otc_shengou_currencytype"));
		assertEquals("安享2号收益凭证", ViewHelper.getTagValue(page, "tzttradefund_otc_shengou_name"));

		((EditText) page.findViewWithTag("tzttradefund_otc_shengou_count")).setText("5000");
		page.findViewById(1104).performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.startsWith("产品代码：S12002"));
		Pages.confirm();
		Pages.await(() -> Pages.showed("申购安享2号收益凭证5000.00元已受理"));
		assertTrue(Pages.showed("申购安享2号收益凭证5000.00元已受理"));

		// a second purchase in the same visit, of the other product: the answer's list kept the
		// page's columns (the order answer is parsed as a list after it)
		Pages.confirm();
		page.findViewWithTag("tzttradefund_otc_shengou_currencytype").performClick();
		Pages.await(() -> Pages.shown().contains("S12001  稳盈1号收益凭证"));
		Pages.choose(0);
		assertEquals("S12001", ViewHelper.getTagValue(page, "tzttradefund_otc_shengou_currencytype"));
		((EditText) page.findViewWithTag("tzttradefund_otc_shengou_count")).setText("1000");
		page.findViewById(1104).performClick();
		Pages.confirm();
		Pages.await(() -> Pages.showed("申购稳盈1号收益凭证1000.00元已受理"));
		assertTrue(Pages.showed("申购稳盈1号收益凭证1000.00元已受理"));
	}

	@Test
	public void aHeldOtcProductIsChosenAndRedeemed() throws Exception {
		final OtcFundSubscribePage page = app.open(20012);
		Pages.await(() -> "1.000".equals(ViewHelper.getTagValue(page, "tzttradefund_otc_shuhui_price")));
		// the product field offers the held products (5214), not the price query's list
		page.findViewWithTag("tzttradefund_otc_shuhui_currencytype").performClick();
		Pages.await(() -> Pages.shown().contains("S12001  稳盈1号收益凭证"));
		assertTrue(Pages.shown(), Pages.shown().contains("S12001  稳盈1号收益凭证") && !Pages.shown().contains("S12002"));
		Pages.choose(0);
		assertEquals("20000", ViewHelper.getTagValue(page, "tzttradefund_otc_shuhui_kequjine"));

		((EditText) page.findViewWithTag("tzttradefund_otc_shuhui_count")).setText("5000");
		page.findViewById(1104).performClick();
		Pages.confirm();
		Pages.await(() -> Pages.showed("赎回稳盈1号收益凭证5000份已受理"));
		assertTrue(Pages.showed("赎回稳盈1号收益凭证5000份已受理"));
	}

	@Test
	public void theKLineSettingsCheckAndKeepAnIndicatorsParameters() throws Exception {
		final KLineSettingsForm page = app.open(1283);
		assertEquals("  DAY", page.indexValue.getText().toString());
		// the indicator picker's choice: row 4, MACD (12, 26, 9)
		page.onDialogResult(2, 4, "");
		assertEquals("  MACD", page.indexValue.getText().toString());
		assertEquals("26", page.param2Input.getText().toString());

		page.param2Input.setText("100");
		page.leftButton.performClick();
		assertEquals("参数2输入错误，必须为大于0且小于100的整数!", page.pendingResult.message);
		page.param2Input.setText("30");
		page.leftButton.performClick();
		assertEquals("操作成功!", page.pendingResult.message);
		assertEquals("30", page.appContext.gridData[4][3]);

		// the picker tapped again: row 11, FLOW, which has no parameter (-1), keeps that mark
		page.indexValue.performClick();
		Pages.choose(11);
		assertEquals("  FLOW", page.indexValue.getText().toString());
		page.leftButton.performClick();
		assertEquals("操作成功!", page.pendingResult.message);
		assertEquals("-1", page.appContext.gridData[11][2]);
	}

	@Test
	public void theIntroductionPagesEnterTheHomePage() throws Exception {
		// as the start lays the group out and opens its first page (TimedPage opens 1010 after the splash)
		app.group.layoutRects(new com.zalravel.android.simple.base.Bounds(0, 0, 480, 800), 1010);
		Pages.idle();
		IntroPagesView page = (IntroPagesView) app.group.currentView;
		// the five images of the settings (the last with the enter button), then a blank end page
		assertEquals(6, page.scroller.getPageCount());
		assertEquals("立即进入", find(page, android.widget.Button.class).getText().toString());
		find(page, android.widget.Button.class).performClick();
		Pages.idle();
		// the config's home page (AppUtil.homePageId, 1035: its menu title bar)
		assertTrue(String.valueOf(app.group.currentView),
				app.group.currentView instanceof com.zalravel.android.simple.config.donghaiscuiphone.ConfigTitleBar);
	}

	/** The first view of the kind inside view (its button, its field). */
	private static <T extends android.view.View> T find(android.view.View view, Class<T> kind) {
		if (kind.isInstance(view)) {
			return kind.cast(view);
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			T found = find(((android.view.ViewGroup) view).getChildAt(i), kind);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void aFriendIsInvitedBySms() throws Exception {
		final RecommendFriendView page = app.open(1034);
		EditText phone = find(page, EditText.class);
		page.findViewById(1104).performClick();
		assertEquals("好友手机号码不正确。", page.pendingResult.message);
		phone.setText("13800138000");
		page.findViewById(1104).performClick();
		assertEquals("您不能推荐自己。", page.pendingResult.message);

		phone.setText("13900139000");
		page.findViewById(1104).performClick();
		org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms =
				org.robolectric.Shadows.shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13900139000", sms.getDestinationAddress());
		assertEquals(page.getResources().getString(com.zalravel.android.simple.app.AppUtil.getStringId(page.getContext(), "tzt_Message")),
				sms.getText());
		assertEquals("发送成功。", page.pendingResult.message);
	}

	@Test
	public void theQuoteSettingsKeepTheChosenRefreshInterval() throws Exception {
		final LineInfoSettingView page = app.open(1968);
		// the indicator picker's choice: MACD, whose second parameter must stay under 100
		page.onDialogResult(12, 4, "");
		page.param2Input.setText("100");
		page.leftButton.performClick();
		assertFalse("100".equals(page.appContext.gridData[4][3]));
		page.param2Input.setText("26");
		// the interval picker's choice: the third entry
		page.onDialogResult(1, 2, "");
		page.leftButton.performClick();
		assertEquals(15, page.appContext.hqRefreshTime);
		assertTrue(page.pendingResult.message, page.pendingResult.message.startsWith("行情设置成功"));
	}

	@Test
	public void aTelephoneNumberIsCalledOnceConfirmed() throws Exception {
		// as a list page hands a phone number to its group (TradeGridPage: dialPhone)
		assertTrue(app.group.dialPhone("95500"));
		assertTrue(Pages.showed("确定拨打电话:95500"));
		android.view.View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
		for (android.view.View v : dialog.getTouchables()) {
			if (v instanceof android.widget.Button && "确定".contentEquals(((android.widget.Button) v).getText())) {
				v.performClick();
			}
		}
		android.content.Intent call = org.robolectric.Shadows.shadowOf(app.activity).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:95500", call.getDataString());
	}

	@Test
	public void theIndexBarShowsTheShanghaiIndexFalling() throws Exception {
		final MarketSummaryBar bar = app.open(1099);
		Pages.await(() -> "上证指数".contentEquals(((android.widget.TextView) bar.getChildAt(0)).getText()));
		assertEquals("3069.63", ((android.widget.TextView) bar.getChildAt(1)).getText().toString());
		android.widget.TextView change = (android.widget.TextView) bar.getChildAt(2);
		assertEquals("-50.87", change.getText().toString());
		assertEquals("-1.63%", ((android.widget.TextView) bar.getChildAt(3)).getText().toString());
		assertEquals(com.zalravel.android.simple.app.AppUtil.downColor, change.getCurrentTextColor());
	}

	@Test
	public void aRightIsOpenedForTheChosenShareholderAccount() throws Exception {
		final RightsSignView page = app.open(2159);
		Pages.await(() -> page.accountLayout.getChildCount() > 0);
		// the agreement, a page of the app's assets that the settings name (tztquanxianqianshuurlszts)
		android.view.ViewGroup web = page.findViewById(com.zalravel.android.simple.app.AppUtil.getViewId(page.getContext(), "tztquanxianqianshuweb"));
		String agreement = org.robolectric.Shadows.shadowOf((android.webkit.WebView) web.getChildAt(web.getChildCount() - 1)).getLastLoadedUrl();
		assertEquals("file:///android_asset/files/home/szts.htm", agreement);
		assertTrue(new String(app.activity.getAssets().open("files/home/szts.htm").readAllBytes(), "UTF-8").contains("退市整理期"));
		CheckBox account = (CheckBox) page.accountLayout.getChildAt(0);
		assertEquals("深圳A股(0123456789)", account.getText().toString());

		page.agreeCheck.performClick();
		assertEquals("请先选择股东代码", page.pendingResult.message);

		account.setChecked(true);
		page.agreeCheck.performClick();
		assertTrue(page.openButton.isEnabled());
		assertFalse(page.cancelButton.isEnabled());
		page.openButton.performClick();
		assertEquals("您确认要开通退市交易协议吗?", page.pendingResult.message);
		page.onDialogResult(2159, 23, "");
		Pages.await(() -> ((String[]) page.accountList.get(0))[3].contains("d"));
		assertTrue(Pages.showed("开通成功"));

		// the list asked again holds the right: now it may only be cancelled
		((CheckBox) page.accountLayout.getChildAt(0)).setChecked(true);
		page.agreeCheck.performClick();
		assertFalse(page.openButton.isEnabled());
		assertTrue(page.cancelButton.isEnabled());
	}

	@Test
	public void aNewsItemListsItsTitlesAndOpensTheTappedOnesText() throws Exception {
		String savedCode = com.zalravel.android.simple.base.FormBase.stockCode;
		com.zalravel.android.simple.base.FormBase.stockCode = "600000";
		try {
			// the stock's news (1021) hands the tapped item's key to its title list (1022, 45029 Title 1)
			final StockListPage news = app.open(1021);
			Pages.await(() -> news.listView4.getAdapter() != null && news.listView4.getAdapter().getCount() > 0);
			news.listView4.performItemClick(news.listView4.getAdapter().getView(0, null, news.listView4), 0, 0);
			Pages.idle();
			MenuListPage page = (MenuListPage) app.group.currentView;
			final android.widget.ListView list = find(page, android.widget.ListView.class);
			Pages.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
			assertEquals(2, list.getAdapter().getCount());
			android.view.View row = list.getAdapter().getView(1, null, list);
			assertTrue(Pages.texts(row), Pages.texts(row).contains("股东信息"));
			// drawn in the list's text colour
			assertEquals(com.zalravel.android.simple.app.AppUtil.defaultColor, find(row, android.widget.TextView.class).getCurrentTextColor());

			// the tapped title's text (ArticleLayout, 45029 Title 0 on its key)
			list.performItemClick(row, 1, 1);
			Pages.idle();
			final android.view.View article = (android.view.View) app.group.getFormView(null);
			assertTrue(String.valueOf(article), article instanceof ArticleLayout);
			Pages.await(() -> Pages.texts(article).contains("股东总数"));
			assertTrue(Pages.texts(article), Pages.texts(article).contains("报告期末普通股股东总数14.82万户"));
		} finally {
			com.zalravel.android.simple.base.FormBase.stockCode = savedCode;
		}
	}

	@Test
	public void aSpecialPositionIsDeclaredOnAStockChosenFromThePool() throws Exception {
		// past the margin trade login, as it leaves the 4000 pages open
		AppState.group4000Enabled = true;
		final MarginLendingPage page = app.open(4086);
		page.findViewById(1104).performClick();
		assertEquals("请输入产品代码!", page.pendingResult.message);

		// the available securities field lists the special pool's stocks (7008) to choose from
		page.findViewWithTag("tzttraderzrq_zxtcsb_keyongcode").performClick();
		Pages.await(() -> Pages.showed("选择可用证券"));
		assertTrue(Pages.shown(), Pages.shown().contains("600000"));
		page.onResult(936, 0, "");
		// its terms and rates (7001) and what the pool still holds (7011)
		Pages.await(() -> "50000".equals(ViewHelper.getTagValue(page, "tzttraderzrq_zxtcsb_keyong")));
		assertEquals("浦发银行", ViewHelper.getTagValue(page, "tzttraderzrq_zxtcsb_name"));
		assertEquals("2.80", ViewHelper.getTagValue(page, "tzttraderzrq_zxtcsb_zhanyong"));
		assertEquals("2.50", ViewHelper.getTagValue(page, "tzttraderzrq_zxtcsb_shiyong"));
		// then the credit balance (406): the credit line 100000 less the financing debt 20000 and
		// the borrowed shares at the last price (1000 x 8.76 + 500 x 11.37, margin.txt)
		Pages.await(() -> "65555.00".equals(ViewHelper.getTagValue(page, "tzttradezrt_zrq_yysq_baozhengjin")));
		assertEquals("65555.00", ViewHelper.getTagValue(page, "tzttradezrt_zrq_yysq_baozhengjin"));

		page.findViewById(1104).performClick();
		assertEquals("请输入预约数量", page.pendingResult.message);
		((EditText) page.findViewWithTag("tzttraderzrq_zxtcsb_count")).setText("1000");
		page.findViewById(1104).performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.startsWith("证券代码：600000\r\n证券名称：浦发银行"));
		confirm();
		Pages.await(() -> Pages.showed("专项头寸申报浦发银行1000股7天已受理"));
		assertTrue(Pages.showed("专项头寸申报浦发银行1000股7天已受理"));
	}

	@Test
	public void aLendingReservationIsRefusedForAnOddLotAndSentForWholeLots() throws Exception {
		AppState.group4000Enabled = true;
		final MarginLendingPage page = app.open(4082);
		final EditText code = (EditText) page.findViewWithTag("tzttradezrt_zrq_yysq_code");
		code.setText("600036");
		Pages.await(() -> Pages.showed("证券600036不是转融通标的"));
		assertTrue(Pages.showed("证券600036不是转融通标的"));

		// the rates of the first term (7001, RefMode 1)
		code.setText("000001");
		Pages.await(() -> "平安银行".equals(ViewHelper.getTagValue(page, "tzttradezrt_zrq_yysq_name")));
		assertEquals("2.70", ViewHelper.getTagValue(page, "tzttradezrt_zrq_yysq_zhanyong"));
		assertEquals("2.40", ViewHelper.getTagValue(page, "tzttradezrt_zrq_yysq_shiyong"));
		// and the credit left to use (406)
		Pages.await(() -> "65555.00".equals(ViewHelper.getTagValue(page, "tzttradezrt_zrq_yysq_keyong")));
		assertEquals("65555.00", ViewHelper.getTagValue(page, "tzttradezrt_zrq_yysq_keyong"));

		EditText count = (EditText) page.findViewWithTag("tzttradezrt_zrq_yysq_count");
		count.setText("150");
		page.findViewById(1104).performClick();
		confirm();
		Pages.await(() -> Pages.showed("数量须为100股的整数倍"));
		assertTrue(Pages.showed("数量须为100股的整数倍"));
		count.setText("1000");
		page.findViewById(1104).performClick();
		confirm();
		Pages.await(() -> Pages.showed("转融券预约平安银行1000股7天已受理"));
		assertTrue(Pages.showed("转融券预约平安银行1000股7天已受理"));
	}

	@Test
	public void theInvestmentExpressMenuOpensTheTappedGroupsReports() throws Exception {
		// the menu (41035 without a menu id): each row its title, column title and update time
		final InfoListView menu = app.open(1150);
		Pages.await(() -> menu.dataRows != null && !menu.dataRows.isEmpty());
		assertEquals(2, menu.dataRows.size());
		com.zalravel.android.simple.base.ListItem group = (com.zalravel.android.simple.base.ListItem) menu.dataRows.get(1);
		assertEquals("研究所|研究所报告|每周一", group.text + "|" + group.subText + "|" + group.extraText);

		// its subscribe icon asks, then subscribes (41033) and shows the row subscribed
		android.view.View row = menu.listView.getAdapter().getView(1, null, menu.listView);
		row.findViewById(com.zalravel.android.simple.app.AppUtil.getViewId(app.activity, "tzt_infocentermenu_select")).performClick();
		assertTrue(Pages.shown(), Pages.shown().contains("确认要订阅“研究所报告”的消息推送服务么？"));
		confirm();
		Pages.await(() -> "1".equals(menu.flagList.get(1)));
		assertEquals(com.zalravel.android.simple.app.AppUtil.getDrawableId(app.activity, "tzt_imageselecton"),
				((com.zalravel.android.simple.base.ListItem) menu.dataRows.get(1)).iconResId);

		// a tap on the group (the list's own item click) opens its reports (1151: 41035 on the group's key)
		menu.listView.performItemClick(menu.listView.getAdapter().getView(1, null, menu.listView), 1, 1);
		Pages.idle();
		final InfoListView list = (InfoListView) app.group.currentView;
		assertEquals(1151, list.formInfo.columnIndex);
		Pages.await(() -> list.dataRows != null && !list.dataRows.isEmpty());
		assertEquals(2, list.dataRows.size());
		com.zalravel.android.simple.base.ListItem report = (com.zalravel.android.simple.base.ListItem) list.dataRows.get(0);
		assertEquals("■2027年宏观经济展望|2026-12-11 16:00", report.text + "|" + report.subText);
	}

	@Test
	public void anExpressMenuRowListsItsRowsWhoseReportsOpenTheirAddress() throws Exception {
		// 每日晨会纪要 (kind 1, the more icon) opens 1150 again on its key: a menu of the rows under it
		final InfoListView menu = app.open(1150);
		Pages.await(() -> menu.dataRows != null && !menu.dataRows.isEmpty());
		menu.listView.performItemClick(menu.listView.getAdapter().getView(0, null, menu.listView), 0, 0);
		Pages.idle();
		final InfoListView rows = (InfoListView) app.group.currentView;
		assertEquals(1150, rows.formInfo.columnIndex);
		Pages.await(() -> rows.dataRows != null && !rows.dataRows.isEmpty());
		android.view.View row = rows.listView.getAdapter().getView(0, null, rows.listView);
		assertTrue(Pages.texts(row), Pages.texts(row).contains("A股晨会"));
		// the group's reports (1151), a report's page (1152) loads the report's address
		rows.listView.performItemClick(row, 0, 0);
		Pages.idle();
		final InfoListView reports = (InfoListView) app.group.currentView;
		Pages.await(() -> reports.dataRows != null && !reports.dataRows.isEmpty());
		reports.listView.performItemClick(reports.listView.getAdapter().getView(0, null, reports.listView), 0, 0);
		Pages.idle();
		WebFormView report = (WebFormView) app.group.currentView;
		assertEquals(1152, report.formInfo.columnIndex);
		String loaded = org.robolectric.Shadows.shadowOf(report.webView.getCurWebView()).getLastLoadedUrl();
		assertTrue(loaded, loaded.endsWith("/kuaidi/content.htm?havenotitle=1&menu_id=cmh-1214&type_id=1"));
	}

	/** Presses the confirming button of the dialog on screen. */
	private static void confirm() {
		Pages.idle();
		java.util.ArrayList<android.view.View> ok = new java.util.ArrayList<android.view.View>();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
				.findViewsWithText(ok, "确定", android.view.View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick();
		Pages.idle();
	}
}
