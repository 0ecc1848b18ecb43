package com.zalravel.android.simple.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.tool.AccountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pages of files D to H opened the way PageStack opens them: the push message settings (1140)
 * keep the switches tapped on the page once saved, and say so; in a trade session with the broker
 * stand-in's account, a fund purchase (2502) and a wealth product subscription (4121) show the
 * typed fund, ask for an amount, and are sent; the money fund subscription (2651) shows the typed
 * fund with the usable cash and asks for an amount before its confirmation; a fixed investment
 * plan (2604) shows the typed fund, asks for an amount, and is sent with its dates; a LOF split
 * (4652) shows the fund, its account and the shares it may split, asks for a quantity, and is sent;
 * a fund conversion (2517) offers the held funds, then the funds to convert into, asks for the
 * shares, and is sent; a cash subscription (4252) shows the typed fund's price and the most the
 * cash buys, asks for a quantity, and is sent; a stock subscription (4253) offers the held stocks
 * to pay with, and is sent with the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutPagesDHTest {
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
	public void thePushSettingsKeepTheTappedSwitches() {
		ExpressSettingView page = app.open(1140);
		boolean delivery = AppState.getInstance().autoPushMsg;
		boolean voice = AppState.getInstance().noticeWithSound;
		page.deliveryToggle.performClick();
		page.voiceToggle.performClick();
		assertEquals(delivery, AppState.getInstance().autoPushMsg);

		page.saveSettings();
		assertEquals("设置成功", page.pendingResult.message);
		assertNotEquals(delivery, AppState.getInstance().autoPushMsg);
		assertNotEquals(voice, AppState.getInstance().noticeWithSound);
	}

	/** A trade session, with the account the trade login leaves in AppState.accountHost. */
	private void tradeLogin() throws Exception {
		app.login();
		AppState.accountHost = new AccountInfo();
		AppState.accountHost.account = AppState.accountHost.accountNo = "880001";
	}

	@Test
	public void aFundPurchaseShowsTheFundAsksForAnAmountAndIsSent() throws Exception {
		tradeLogin();
		final FundTradePage page = app.open(2502);
		((TextView) page.findViewWithTag("tradefund_shengou_jjcode")).setText("110022");
		Pages.await(() -> ViewHelper.getFieldText(page, "tradefund_shengou_jjname").length() > 0);
		assertEquals("易方达消费行业", ViewHelper.getFieldText(page, "tradefund_shengou_jjname"));

		page.findViewWithTag("1104").performClick();
		assertEquals("请输入申购金额", page.pendingResult.message);
		((TextView) page.findViewWithTag("tradefund_shengou_jine")).setText("1000");
		page.findViewWithTag("1104").performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.contains("基金名称：易方达消费行业\r\n申购金额：1000"));
		page.onDialogResult(2502, 23, "");
		Pages.await(() -> Pages.shown().contains("已受理"));
		assertTrue(Pages.shown(), Pages.shown().contains("申购易方达消费行业1000.00元已受理"));
	}

	@Test
	public void aProductSubscriptionShowsTheProductAsksForAnAmountAndIsSent() throws Exception {
		tradeLogin();
		final FundTradePage2 page = app.open(4121);
		((TextView) page.findViewWithTag("gl_rengou_jjcode")).setText("110022");
		Pages.await(() -> ViewHelper.getFieldText(page, "gl_rengou_jjname").length() > 0);
		assertEquals("易方达消费行业", ViewHelper.getFieldText(page, "gl_rengou_jjname"));

		page.findViewWithTag("1104").performClick();
		assertEquals("请输入认购金额", page.pendingResult.message);
		((TextView) page.findViewWithTag("gl_rengou_jine")).setText("1000");
		page.findViewWithTag("1104").performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.contains("理财产品名称：易方达消费行业\r\n认购金额：1000"));
		page.onDialogResult(4121, 23, "");
		Pages.await(() -> Pages.shown().contains("已受理"));
		assertTrue(Pages.shown(), Pages.shown().contains("认购易方达消费行业1000.00元已受理"));
	}

	@Test
	public void aMoneyFundSubscriptionShowsTheFundAndAsksForAnAmount() throws Exception {
		tradeLogin();
		final FundTradeView2 page = app.open(2651);
		((TextView) page.findViewWithTag("gl_huobi_rengou_jjcode")).setText("160105");
		Pages.await(() -> ViewHelper.getFieldText(page, "gl_huobi_rengou_jjname").length() > 0);
		assertEquals("南方积配LOF", ViewHelper.getFieldText(page, "gl_huobi_rengou_jjname"));
		assertEquals("100000.00", ViewHelper.getFieldText(page, "gl_huobi_rengou_zhijin"));

		page.findViewWithTag("1104").performClick();
		assertEquals("请输入认购金额", page.pendingResult.message);
		((TextView) page.findViewWithTag("gl_huobi_rengou_jine")).setText("1000");
		page.findViewWithTag("1104").performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.contains("基金名称：南方积配LOF\r\n认购金额：1000"));
	}

	@Test
	public void aFixedInvestmentPlanShowsTheFundAsksForAnAmountAndIsSent() throws Exception {
		tradeLogin();
		final FundSubscribePage page = app.open(2604);
		((TextView) page.findViewWithTag("funddtkh_fundcode")).setText("110022");
		Pages.await(() -> ViewHelper.getFieldText(page, "funddtkh_fundname").length() > 0);
		assertEquals("易方达消费行业", ViewHelper.getFieldText(page, "funddtkh_fundname"));

		page.findViewWithTag("1104").performClick();
		assertEquals("请输入投资金额", page.pendingResult.message);
		((TextView) page.findViewWithTag("funddtkh_touzijine")).setText("500");
		page.findViewWithTag("1104").performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.contains("基金名称：易方达消费行业\r\n投资金额：500"));
		page.onDialogResult(2604, 23, "");
		Pages.await(() -> Pages.shown().contains("已受理"));
		assertTrue(Pages.shown(), Pages.shown().contains("定投易方达消费行业每期500.00元已受理"));
	}

	@Test
	public void aLofSplitShowsTheSharesAsksForAQuantityAndIsSent() throws Exception {
		tradeLogin();
		final FundSplitMergePanel page = app.open(4652);
		((TextView) page.findViewWithTag("fundpanhou_fenchai_code")).setText("160105");
		Pages.await(() -> ViewHelper.getFieldText(page, "fundpanhou_fenchai_cancount").length() > 0);
		assertEquals("南方积配LOF", ViewHelper.getFieldText(page, "fundpanhou_fenchai_name"));
		assertEquals("0123456789", ViewHelper.getFieldText(page, "fundpanhou_fenchai_account"));
		assertEquals("20000", ViewHelper.getFieldText(page, "fundpanhou_fenchai_cancount"));

		page.findViewWithTag("1104").performClick();
		assertEquals("请输入分拆数量", page.pendingResult.message);
		((TextView) page.findViewWithTag("fundpanhou_fenchai_amount")).setText("1000");
		page.findViewWithTag("1104").performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.contains("股东账号:0123456789\r\n分拆数量:1000"));
		page.onDialogResult(4652, 23, "");
		// the stand-in names 632 a split, as LofTradeView sends it; this page sends its split as 633
		Pages.await(() -> Pages.shown().contains("已受理"));
		assertTrue(Pages.shown(), Pages.shown().contains("南方积配LOF1000份已受理"));
	}

	@Test
	public void aFundConversionOffersTheHeldFundsAsksForSharesAndIsSent() throws Exception {
		tradeLogin();
		final FundConversionPanel page = app.open(2517);
		page.findViewWithTag("1104").performClick();
		assertEquals("请选择转出基金", page.pendingResult.message);

		page.findViewWithTag("tradefund_zhuanhuan_outcode").performClick();
		Pages.await(() -> Pages.shown().contains("110022"));
		assertTrue(Pages.shown(), Pages.shown().startsWith("选择可转出基金"));
		// the chooser hands the tapped row (0 is the grid's header) to the page, as ConfirmDialog does
		page.onResult(936, 1, "");
		Pages.await(() -> ViewHelper.getFieldText(page, "tradefund_zhuanhuan_inname").length() > 0);
		assertEquals("10000", ViewHelper.getFieldText(page, "tradefund_zhuanhuan_outfene"));
		assertEquals("000011", ViewHelper.getFieldText(page, "tradefund_zhuanhuan_incode"));
		assertEquals("华夏大盘精选", ViewHelper.getFieldText(page, "tradefund_zhuanhuan_inname"));

		page.findViewWithTag("1104").performClick();
		assertEquals("请输入转换份额", page.pendingResult.message);
		((TextView) page.findViewWithTag("tradefund_zhuanhuan_fene")).setText("1000");
		page.findViewWithTag("1104").performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.contains("转出基金：110022\r\n转出名称：易方达消费行业\r\n转入基金：000011"));
		page.onResult(2517, 23, "");
		Pages.await(() -> Pages.shown().contains("已受理"));
		assertTrue(Pages.shown(), Pages.shown().contains("转换易方达消费行业1000份为华夏大盘精选已受理"));
	}

	@Test
	public void aCashSubscriptionShowsTheFundsTermsAsksForAQuantityAndIsSent() throws Exception {
		tradeLogin();
		final FundSubscribeView page = app.open(4252);
		((TextView) page.findViewWithTag("moneryrg_jjcode")).setText("110022");
		Pages.await(() -> ViewHelper.getFieldText(page, "moneyrg_jjname").length() > 0);
		assertEquals("易方达消费行业", ViewHelper.getFieldText(page, "moneyrg_jjname"));
		assertEquals("3.13", ViewHelper.getFieldText(page, "moneyrg_rgprice"));
		assertEquals("32000", ViewHelper.getFieldText(page, "moneyrg_rgmax"));

		page.findViewWithTag("1104").performClick();
		assertEquals("请输入认购数量!", page.pendingResult.message);
		((TextView) page.findViewWithTag("moneyrg_rgcount")).setText("1000");
		page.findViewWithTag("1104").performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.contains("股东账号：A123456789\r\n基金代码：110022\r\n基金名称：易方达消费行业\r\n委托数量：1000"));
		page.onResult(4252, 23, "");
		Pages.await(() -> Pages.shown().contains("已受理"));
		assertTrue(Pages.shown(), Pages.shown().contains("认购易方达消费行业1000份已受理"));
	}

	@Test
	public void aStockSubscriptionOffersTheHeldStocksAsksForOneAndIsSent() throws Exception {
		tradeLogin();
		final FundSubscribeView page = app.open(4253);
		((TextView) page.findViewWithTag("stockrg_jjcode")).setText("110022");
		Pages.await(() -> ViewHelper.getFieldText(page, "stockrg_jjname").length() > 0);
		((TextView) page.findViewWithTag("stockrg_rgcount")).setText("1000");
		page.findViewWithTag("1104").performClick();
		assertEquals("请选择证券代码!", page.pendingResult.message);

		page.findViewWithTag("stockrg_stockcode").performClick();
		Pages.await(() -> Pages.shown().contains("600000 浦发银行 SHACCOUNT"));
		shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals("5000", ViewHelper.getFieldText(page, "stockrg_cancount"));
		page.findViewWithTag("1104").performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.contains("股东账号：A123456789\r\n基金代码：110022\r\n基金名称：易方达消费行业\r\n委托数量：1000"));
		page.onResult(4253, 23, "");
		Pages.await(() -> Pages.shown().contains("已受理"));
		assertTrue(Pages.shown(), Pages.shown().contains("以浦发银行1000股认购易方达消费行业已受理"));
	}
}
