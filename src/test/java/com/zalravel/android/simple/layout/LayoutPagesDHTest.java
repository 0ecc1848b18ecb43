package com.zalravel.android.simple.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.tool.AccountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Pages of files D to H opened the way PageStack opens them: the push message settings (1140) keep
 * the switches tapped on the page once saved, and say so; in a trade session with the broker stand-
 * in's account, a fund purchase (2502) and a wealth product subscription (4121) offer the funds
 * open to them and show the chosen one, ask for an amount, and are sent; the money fund
 * subscription (2651) offers the held codes and shows the chosen fund with its shareholder
 * account, limit and the usable cash, asks no more of the server, asks for an amount, and is sent; a fixed
 * investment plan (2604) shows the typed fund, asks for an amount, and is sent with its dates; a
 * LOF split (4652) shows the fund, its account and the shares it may split, asks for a quantity,
 * and is sent as a split; a fund conversion (2517) offers the held funds, then the funds to convert into, asks
 * for the shares, and is sent; a cash subscription (4252) shows the typed fund's price and the most
 * the cash buys, asks for a quantity, and is sent; a stock subscription (4253) offers the held
 * stocks to pay with, and is sent with the chosen one; a fund redemption (2503) refuses a fund not
 * held, offers the held funds, shows the chosen fund's redeemable shares, asks for the shares, and is sent; the entrust
 * chart (1965) lists the followed phone user's orders of the day the link names, then of a tapped
 * bar's day, keeping the list for a day without orders; a quoted repo order (3501), the start's
 * page, scrolls in the window with each row its height, has the keys, asks for a code,
 * shows the typed product's terms with its least amount and the usable cash, asks for an amount at
 * its 确定, and is sent with its end date; a cash product registration (4371) asks for a product,
 * offers the products, shows the chosen one's company and the usable cash, asks for a trigger
 * amount, offers the trigger states, and is sent with the chosen one; its change (4373) offers the registered products, shows the chosen one's
 * trigger amount and the usable cash, asks for an amount (one with decimals too), and is sent; a
 * withdrawal booked ahead (4374) asks for the amount to keep, offers tomorrow, and is sent with the
 * date picked; its
 * cancel (4378) asks for a product, shows the amount registered again when tapped, and is sent, the
 * product then no longer offered; a contract opening (4103) offers the fund companies and their
 * products and shows the chosen product's name.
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
		// the funds that may be purchased (665), the fund chosen from them
		page.findViewWithTag("tradefund_shengou_kerengou").performClick();
		Pages.await(() -> Pages.shown().contains("(110022)易方达消费行业"));
		assertTrue(Pages.shown(), Pages.shown().startsWith("选择可申购基金\n(000011)华夏大盘精选\n"));
		Pages.choose(1);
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
		final WealthProductTradePage page = app.open(4121);
		// the products that may be subscribed (353), the product chosen from them
		page.findViewWithTag("gl_rengou_kerengou").performClick();
		Pages.await(() -> Pages.shown().contains("110022  易方达消费行业"));
		assertTrue(Pages.shown(), Pages.shown().startsWith("选择可认购理财产品\n000011  华夏大盘精选\n"));
		Pages.choose(1);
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
	public void aMoneyFundSubscriptionShowsTheFundAsksForAnAmountAndIsSent() throws Exception {
		tradeLogin();
		final MoneyFundTradeView page = app.open(2651);
		// the held codes (117), not the grid's header; the chosen one shows its account and limit (150)
		page.findViewWithTag("gl_huobi_rengou_kerengou").performClick();
		Pages.await(() -> Pages.shown().contains("160105"));
		assertEquals("选择可认购基金\n600000\n000001\n160105\n00700", Pages.shown().trim());
		Pages.choose(2);
		Pages.await(() -> ViewHelper.getFieldText(page, "gl_huobi_rengou_jjname").length() > 0);
		assertEquals("南方积配LOF", ViewHelper.getFieldText(page, "gl_huobi_rengou_jjname"));
		assertEquals("100000.00", ViewHelper.getFieldText(page, "gl_huobi_rengou_zhijin"));
		assertEquals("0123456789", ViewHelper.getFieldText(page, "gl_huobi_rengou_zhanghao"));
		assertEquals("82700", ViewHelper.getFieldText(page, "gl_huobi_rengou_shangxian"));
		// the answers fill the form and ask for nothing more (each request takes a serial)
		java.lang.reflect.Field serial = com.zalravel.android.simple.app.TztNetWork.class.getDeclaredField("nextSerial");
		serial.setAccessible(true);
		int sent = serial.getInt(null);
		long end = System.currentTimeMillis() + 1000;
		Pages.await(() -> System.currentTimeMillis() > end);
		assertTrue(serial.getInt(null) - sent + " requests", serial.getInt(null) - sent < 5);

		page.findViewWithTag("1104").performClick();
		assertEquals("请输入认购金额", page.pendingResult.message);
		((TextView) page.findViewWithTag("gl_huobi_rengou_jine")).setText("1000");
		page.findViewWithTag("1104").performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.contains("基金名称：南方积配LOF\r\n认购金额：1000"));
		Pages.confirm();
		Pages.await(() -> Pages.shown().contains("已受理"));
		assertTrue(Pages.shown(), Pages.shown().contains("认购南方积配LOF1000.00元已受理"));
	}

	@Test
	public void theMoneyFundPurchaseAndRedemptionAreSentAndTheOtherFundFormsShowTheirFields() throws Exception {
		tradeLogin();
		String[] fields = { "2605 funddtkh_touzijine", "2606 funddtkh_fundname", "20011 tzttradefund_otc_rengou_count",
				"20012 tzttradefund_otc_shuhui_count" };
		for (String field : fields) {
			android.view.View page = app.open(Integer.parseInt(field.split(" ")[0]));
			assertTrue(field, page.findViewWithTag(field.split(" ")[1]) != null);
		}
		// a money fund's purchase (2652) and redemption (2653): the fund shown, the order sent at 确定
		String[] orders = { "2652 shengou 申购南方积配LOF1000.00元已受理", "2653 shuhui 赎回南方积配LOF1000份已受理" };
		for (String order : orders) {
			final MoneyFundTradeView page = app.open(Integer.parseInt(order.split(" ")[0]));
			final String tag = "gl_huobi_" + order.split(" ")[1] + "_";
			((TextView) page.findViewWithTag(tag + "jjcode")).setText("160105");
			Pages.await(() -> ViewHelper.getFieldText(page, tag + "jjname").length() > 0);
			((TextView) page.findViewWithTag(tag + "jine")).setText("1000");
			page.findViewWithTag("1104").performClick();
			Pages.confirm();
			Pages.await(() -> Pages.shown().contains("已受理"));
			assertTrue(Pages.shown(), Pages.shown().contains(order.split(" ")[2]));
		}
	}

	@Test
	public void aFixedInvestmentPlanShowsTheFundAsksForAnAmountAndIsSent() throws Exception {
		tradeLogin();
		final FundSubscribePage page = app.open(2604);
		// the whole form within the page's area: the last field has its height, the 确定 row lies inside
		Pages.idle();
		android.view.View ok = page.findViewWithTag("1104");
		assertTrue(page.findViewWithTag("funddtkh_touziyongtu").getHeight() > 0);
		assertTrue(ok.getBottom() + " in " + page.getHeight(), ((android.view.View) ok.getParent()).getTop() + ok.getBottom() <= page.getHeight());
		((TextView) page.findViewWithTag("funddtkh_fundcode")).setText("110022");
		Pages.await(() -> ViewHelper.getFieldText(page, "funddtkh_fundname").length() > 0);
		assertEquals("易方达消费行业", ViewHelper.getFieldText(page, "funddtkh_fundname"));
		assertEquals("100000.00", ViewHelper.getFieldText(page, "funddtkh_canusemoney"));
		// the ways, days and end conditions offered (the settings' tzttradefunddtkh… rows)
		assertEquals("按月扣款", ((android.widget.Spinner) page.findViewWithTag("funddtkh_koukuantype")).getSelectedItem());
		assertEquals(28, ((android.widget.Spinner) page.findViewWithTag("funddtkh_koukuandate")).getCount());
		assertEquals("到期终止", ((android.widget.Spinner) page.findViewWithTag("funddtkh_qimaitiaojian")).getSelectedItem());

		page.findViewWithTag("1104").performClick();
		assertEquals("请输入投资金额", page.pendingResult.message);
		((TextView) page.findViewWithTag("funddtkh_touzijine")).setText("500");
		page.findViewWithTag("1104").performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.contains("基金名称：易方达消费行业\r\n投资金额：500"));
		Pages.confirm();
		Pages.await(() -> Pages.shown().contains("已受理"));
		assertTrue(Pages.shown(), Pages.shown().contains("定投易方达消费行业每期500.00元已受理"));
	}

	@Test
	public void aFixedInvestmentPlanOpenedToChangeKeepsThePlanItIsHanded() throws Exception {
		tradeLogin();
		// as the plan list hands its row on (the fund code apart, no stockindex among the indexes)
		AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA", "110022");
		AppUtil.setParam("PARAM_INFOSTRING", "20261201|20361201|500|");
		AppUtil.setParam("PARAM_TRADE_FUND_SHUOYING", "\r\nbegindateindex=0\r\nenddateindex=1\r\ntzjeindex=2\r\n");
		final FundSubscribePage page = app.open(2605);
		assertEquals("500", ViewHelper.getFieldText(page, "funddtkh_touzijine"));
		assertEquals("20361201", ViewHelper.getFieldText(page, "funddtkh_enddate"));
		assertEquals("110022", page.fundCode);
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
		Pages.await(() -> Pages.shown().contains("已受理"));
		assertTrue(Pages.shown(), Pages.shown().contains("拆分南方积配LOF1000份已受理"));
	}

	@Test
	public void aFundConversionOffersTheHeldFundsAsksForSharesAndIsSent() throws Exception {
		tradeLogin();
		final FundConversionPanel page = app.open(2517);
		page.findViewWithTag("1104").performClick();
		assertEquals("请选择转出基金", page.pendingResult.message);

		page.findViewWithTag("tradefund_zhuanhuan_outcode").performClick();
		Pages.await(() -> Pages.shown().contains("110022"));
		// the held funds, not the grid's header
		assertTrue(Pages.shown(), Pages.shown().startsWith("选择可转出基金") && !Pages.shown().contains("基金代码"));
		Pages.choose(0);
		Pages.await(() -> ViewHelper.getFieldText(page, "tradefund_zhuanhuan_inname").length() > 0);
		assertEquals("10000", ViewHelper.getFieldText(page, "tradefund_zhuanhuan_outfene"));
		assertEquals("000011", ViewHelper.getFieldText(page, "tradefund_zhuanhuan_incode"));
		assertEquals("华夏大盘精选", ViewHelper.getFieldText(page, "tradefund_zhuanhuan_inname"));

		page.findViewWithTag("1104").performClick();
		assertEquals("请输入转换份额", page.pendingResult.message);
		((TextView) page.findViewWithTag("tradefund_zhuanhuan_fene")).setText("1000");
		page.findViewWithTag("1104").performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.contains("转出基金：110022\r\n转出名称：易方达消费行业\r\n转入基金：000011"));
		Pages.confirm();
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
		// the next code typed is looked up again, not subscribed
		((TextView) page.findViewWithTag("moneryrg_jjcode")).setText("000011");
		Pages.await(() -> "华夏大盘精选".equals(ViewHelper.getFieldText(page, "moneyrg_jjname")));
		assertEquals("华夏大盘精选", ViewHelper.getFieldText(page, "moneyrg_jjname"));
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

	@Test
	public void aFundRedemptionShowsTheSharesHeldAsksForSharesAndIsSent() throws Exception {
		tradeLogin();
		final FundTradePage page = app.open(2503);
		((TextView) page.findViewWithTag("tradefund_shuhui_jjcode")).setText("000011");
		Pages.await(() -> Pages.shown().contains("没有该基金的可赎回份额"));
		assertEquals("", ViewHelper.getFieldText(page, "tradefund_shuhui_jjname"));

		// the held funds (137), not the grid's header
		page.findViewWithTag("tradefund_shuhui_kerengou").performClick();
		Pages.await(() -> Pages.shown().contains("(110022)易方达消费行业"));
		assertEquals("选择可赎回基金\n(110022)易方达消费行业", Pages.shown().trim());
		Pages.choose(0);
		Pages.await(() -> ViewHelper.getFieldText(page, "tradefund_shuhui_keyongfene").length() > 0);
		assertEquals("易方达消费行业", ViewHelper.getFieldText(page, "tradefund_shuhui_jjname"));
		assertEquals("10000", ViewHelper.getFieldText(page, "tradefund_shuhui_keyongfene"));

		page.findViewWithTag("1104").performClick();
		assertEquals("请输入赎回份额", page.pendingResult.message);
		((TextView) page.findViewWithTag("tradefund_shuhui_jine")).setText("1000");
		page.findViewWithTag("1104").performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.contains("基金名称：易方达消费行业\r\n赎回份额：1000"));
		page.onDialogResult(2503, 23, "");
		Pages.await(() -> Pages.shown().contains("已受理"));
		assertTrue(Pages.shown(), Pages.shown().contains("赎回易方达消费行业1000份已受理"));
	}

	@Test
	public void thePushSettingsChangeTheReceiveTimeAndSaveIt() throws Exception {
		final ExpressSettingView page = app.open(1140);
		// the receive time the server keeps (41037), among the rows the delivery switch shows
		page.deliveryToggle.performClick();
		Pages.await(() -> "8:00-20:00".contentEquals(page.receiveTimeView.getText()));
		page.receiveTimeView.performClick();
		Pages.idle();
		// its dialog holds the start and end times; the end time is picked
		android.app.Dialog range = null;
		for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			range = Pages.texts(shown.getWindow().getDecorView()).contains("起始时间") ? shown : range;
		}
		java.util.ArrayList<android.view.View> end = new java.util.ArrayList<android.view.View>();
		range.getWindow().getDecorView().findViewsWithText(end, "20:00", android.view.View.FIND_VIEWS_WITH_TEXT);
		end.get(0).performClick();
		android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		picker.updateTime(18, 30);
		picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		((android.app.AlertDialog) range).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Pages.idle();
		assertEquals("8:00-18:30", page.receiveTimeView.getText().toString());

		// saved, the server keeps it (41034)
		page.findViewWithTag("1104").performClick();
		Pages.await(() -> Pages.showed("接收快递时间已设为8:00-18:30"));
		assertTrue(Pages.shown(), Pages.showed("接收快递时间已设为8:00-18:30"));
		// closed, with delivery on, the push service is started
		java.util.ArrayList<android.view.View> ok = new java.util.ArrayList<android.view.View>();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", android.view.View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick();
		android.content.Intent service = shadowOf(app.activity).getNextStartedService();
		assertEquals(com.zalravel.android.simple.app.tztMsgService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void theEntrustChartListsTheFollowedUsersOrdersOfTheChosenDay() throws Exception {
		AppUtil.setParam("PARAM_HTTPSERVER_PARAM", "mobilecode_bz=13900000001&date=2026-12-02&stockcode=600000");
		final EntrustPage page = app.open(1965);
		Pages.await(() -> page.dataRows != null && !page.dataRows.isEmpty());
		assertEquals("09:45 委买(模) 10.40|14:50 委卖(实) 10.62", rows(page.dataRows));
		// drawn in 1965's own rows (time, order, price) in the quote font
		java.util.ArrayList<android.view.View> drawn = new java.util.ArrayList<android.view.View>();
		page.findViewsWithText(drawn, "委买(模)", android.view.View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, drawn.size());
		assertTrue(((TextView) drawn.get(0)).getHeight() > 14);

		// a marked bar tapped on the chart: its date as PARAM_DATE, the page told as the chart tells it
		AppUtil.setParam("PARAM_DATE", "20261201");
		page.onEnabled(false);
		Pages.idle();
		assertEquals("10:30 委买(实) 10.15|14:05 撤单(实) 10.15", rows(page.dataRows));
		// a date with no orders keeps the list shown
		AppUtil.setParam("PARAM_DATE", "20261130");
		page.onEnabled(false);
		Pages.idle();
		assertEquals("10:30 委买(实) 10.15|14:05 撤单(实) 10.15", rows(page.dataRows));
	}

	@Test
	public void aCashProductRegistrationOffersTheProductsAsksForATriggerAmountAndIsSent() throws Exception {
		tradeLogin();
		final CashProductView page = app.open(4371);
		page.findViewWithTag("1104").performClick();
		assertEquals("请输入正确的产品代码", page.pendingResult.message);

		page.findViewWithTag("tradetty_dengji_code").performClick();
		Pages.await(() -> Pages.shown().contains("(970002)天天利货币"));
		assertTrue(Pages.shown(), Pages.shown().contains("(970001)现金增值A"));
		// the picker's title: the callers' "选择产品代码", not "选择" twice
		assertTrue(Pages.shown(), Pages.shown().contains("选择产品代码") && !Pages.shown().contains("选择选择"));
		page.onDialogResult(936, 0, "");
		Pages.await(() -> ViewHelper.getFieldText(page, "tradetty_dengji_kequzijin").length() > 0);
		assertEquals("现金增值A", ViewHelper.getFieldText(page, "tradetty_dengji_name"));
		assertEquals("华夏基金", ViewHelper.getFieldText(page, "tradetty_dengji_gongsi"));
		assertEquals("100000.00", ViewHelper.getFieldText(page, "tradetty_dengji_kequzijin"));

		page.findViewWithTag("1104").performClick();
		assertEquals("请输入触发金额", page.pendingResult.message);
		((TextView) page.findViewWithTag("tradetty_dengji_jine")).setText("5000");
		// the trigger states of the settings (tzttradetty_dengji_statustype), the second one chosen
		android.widget.Spinner status = (android.widget.Spinner) page.findViewWithTag("tradetty_dengji_status");
		assertEquals(2, status.getCount());
		status.setSelection(1);
		Pages.idle();
		assertEquals("未开通", status.getSelectedItem());
		page.findViewWithTag("1104").performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.startsWith("产品代码:970001\r\n产品名称:现金增值A\r\n产品公司:华夏基金\r\n公司代码:98\r\n触发状态:未开通"));
		page.onDialogResult(4371, 23, "");
		Pages.await(() -> Pages.shown().contains("登记成功"));
		assertTrue(Pages.shown(), Pages.shown().contains("现金增值A登记成功,触发金额5000.00元"));
	}

	/** The registered cash product of the stand-in's account (funddesk.txt), picked on a 4373-4378 page. */
	private static void pickRegistered(CashProductView page, String codeTag) throws Exception {
		page.findViewWithTag(codeTag).performClick();
		Pages.await(() -> Pages.shown().contains("(970003)现金增值B"));
		page.onDialogResult(936, 0, "");
	}

	@Test
	public void aCashProductChangeShowsTheTriggerAmountAndIsSent() throws Exception {
		tradeLogin();
		final CashProductView page = app.open(4373);
		pickRegistered(page, "tradetty_modify_code");
		Pages.await(() -> ViewHelper.getFieldText(page, "tradetty_modify_kequzijin").length() > 0);
		assertEquals("华夏基金", ViewHelper.getFieldText(page, "tradetty_modify_gongsi"));
		assertEquals("20000.00", ViewHelper.getFieldText(page, "tradetty_modify_jine"));
		assertEquals("100000.00", ViewHelper.getFieldText(page, "tradetty_modify_kequzijin"));

		((TextView) page.findViewWithTag("tradetty_modify_jine")).setText("");
		page.findViewWithTag("1104").performClick();
		assertEquals("请输入触发金额", page.pendingResult.message);
		((TextView) page.findViewWithTag("tradetty_modify_jine")).setText("8000.5");
		page.findViewWithTag("1104").performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.startsWith("产品代码：970003\r\n产品名称：现金增值B\r\n产品公司：华夏基金\r\n公司代码：98\r\n触发状态：开通\r\n触发金额：8000.5"));
		page.onDialogResult(4373, 23, "");
		Pages.await(() -> Pages.shown().contains("修改成功"));
		assertTrue(Pages.shown(), Pages.shown().contains("现金增值B修改成功,触发金额8000.50元"));
	}

	@Test
	public void aWithdrawalAsksForTheAmountToKeepAndIsSentWithThePickedDate() throws Exception {
		tradeLogin();
		final CashProductView page = app.open(4374);
		page.findViewWithTag("1104").performClick();
		assertEquals("请输入正确的产品代码", page.pendingResult.message);
		pickRegistered(page, "tradetty_qukuan_code");
		assertEquals("现金增值B", ViewHelper.getFieldText(page, "tradetty_qukuan_name"));
		assertEquals("20000.00", ViewHelper.getFieldText(page, "tradetty_qukuan_gongsi"));

		((TextView) page.findViewWithTag("tradetty_qukuan_gongsi")).setText("");
		page.findViewWithTag("1104").performClick();
		assertEquals("请输入保留额度", page.pendingResult.message);
		((TextView) page.findViewWithTag("tradetty_qukuan_gongsi")).setText("5000");
		// the date field offers tomorrow (this machine's date, as the broker's), a later day picked there
		java.time.LocalDate tomorrow = java.time.LocalDate.now().plusDays(1);
		assertEquals(tomorrow.toString(), ViewHelper.getFieldText(page, "tradetty_qukuan_date"));
		java.time.LocalDate later = tomorrow.plusDays(1);
		page.findViewWithTag("tradetty_qukuan_date").performClick();
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		picker.updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
		picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Pages.idle();
		assertEquals(later.toString(), ViewHelper.getFieldText(page, "tradetty_qukuan_date"));
		String day = later.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
		page.findViewWithTag("1104").performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.startsWith("产品代码：970003\r\n产品名称：现金增值B\r\n保留额度：5000\r\n保留至：" + day));
		page.onDialogResult(4374, 23, "");
		Pages.await(() -> Pages.shown().contains("已受理"));
		assertTrue(Pages.shown(), Pages.shown().contains("现金增值B预约" + day + "取款已受理,保留5000.00元"));
	}

	@Test
	public void aCashProductCancelShowsTheAmountRegisteredAndIsSent() throws Exception {
		tradeLogin();
		final CashProductView page = app.open(4378);
		page.findViewWithTag("1104").performClick();
		assertEquals("请选择产品代码", page.pendingResult.message);
		pickRegistered(page, "tradetty_cancel_code");
		assertEquals("华夏基金", ViewHelper.getFieldText(page, "tradetty_cancel_gongsi"));
		// the amount field asks the broker again when tapped
		((TextView) page.findViewWithTag("tradetty_cancel_fene")).setText("");
		page.findViewWithTag("tradetty_cancel_fene").performClick();
		Pages.await(() -> ViewHelper.getFieldText(page, "tradetty_cancel_fene").length() > 0);
		assertEquals("20000.00", ViewHelper.getFieldText(page, "tradetty_cancel_fene"));

		page.findViewWithTag("1104").performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.startsWith("产品代码:970003\r\n产品名称:现金增值B\r\n产品公司:华夏基金\r\n公司代码:98\r\n触发金额:20000.00\r\n\r\n确认取消?"));
		page.onDialogResult(4378, 23, "");
		Pages.await(() -> Pages.shown().contains("已取消登记"));
		assertEquals("", ViewHelper.getFieldText(page, "tradetty_cancel_code"));
		page.findViewWithTag("tradetty_cancel_code").performClick();
		Pages.await(() -> Pages.shown().contains("无产品信息"));
		assertTrue(Pages.shown(), Pages.shown().contains("无产品信息"));
	}

	@Test
	public void aContractOpeningOffersTheCompaniesAndTheirProducts() throws Exception {
		tradeLogin();
		final FundContractView page = app.open(4103);
		Pages.await(() -> ViewHelper.getFieldText(page, "openui_jjdmmc").length() > 0);
		android.widget.Spinner companies = (android.widget.Spinner) page.findViewWithTag("openui_jjgsmc");
		assertEquals(2, companies.getCount());
		assertEquals("华夏基金", companies.getSelectedItem());
		assertEquals("970001", ((android.widget.Spinner) page.findViewWithTag("openui_jjdm")).getSelectedItem());
		assertEquals("现金增值A", ViewHelper.getFieldText(page, "openui_jjdmmc"));
		// its 确定 asks before the opening is sent
		page.findViewWithTag("1104").performClick();
		assertTrue(String.valueOf(page.pendingResult), page.pendingResult != null && page.pendingResult.message.contains("基金代码：970001"));
	}

	private static String rows(java.util.List<?> items) {
		StringBuilder sb = new StringBuilder();
		for (Object o : items) {
			com.zalravel.android.simple.base.ListItem item = (com.zalravel.android.simple.base.ListItem) o;
			sb.append(sb.length() > 0 ? "|" : "").append(item.firstText).append(' ').append(item.secondText).append(' ').append(item.thirdText);
		}
		return sb.toString();
	}

	@Test
	public void aQuotedRepoOrderShowsTheProductChecksItsFieldsAndIsSent() throws Exception {
		tradeLogin();
		// the start's page, in the window's content area: taller than it, the form scrolls, each row with its height
		MainActivity.launchPage = 3501;
		Robolectric.buildActivity(MainActivity.class).setup();
		Pages.await(() -> MainActivity.getViewGroup().currentView instanceof MyScrollView);
		Pages.idle();
		final DateFilterLayout page = (DateFilterLayout) ((MyScrollView) MainActivity.getViewGroup().currentView).contentView;
		// its 确定 row (the trade forms' commonyes), within the scrolled form; the keys reach the form
		final android.view.View ok = page.findViewWithTag("1104");
		assertTrue(page.endDateText.getHeight() > 0 && ok.getHeight() > 0 && ((android.view.View) ok.getParent()).getBottom() <= page.getHeight());
		assertTrue(MainActivity.getViewGroup().onKeyDown(82, new android.view.KeyEvent(0, 82)));
		ok.performClick();
		assertEquals("请输入股票代码", page.pendingResult.message);
		page.codeInput.setText("205001");
		Pages.await(() -> Pages.texts(page).contains("报价回购7天"));
		String shown = Pages.texts(page);
		// the usable cash as 可用余额, the product's terms
		assertTrue(shown, shown.contains("可用余额:\n100000.00\n") && shown.contains("3.20\n") && shown.contains("1.05\n"));
		final TextView amount = hinted(page, "输入委托金额");
		assertEquals("1000", amount.getText().toString());

		amount.setText("");
		ok.performClick();
		assertEquals("请输入委托金额", page.pendingResult.message);
		amount.setText("2000");
		ok.performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.contains("证券代码：205001\r\n股票名称：报价回购7天\r\n委托金额：2000"));
		Pages.confirm();
		Pages.await(() -> Pages.shown().contains("已受理"));
		assertTrue(Pages.shown(), Pages.shown().contains("报价回购7天2000.00元已受理,终止日期"));
	}

	/** The text field of a page that shows hint while empty. */
	private static TextView hinted(android.view.View view, String hint) {
		if (view instanceof TextView && hint.equals(String.valueOf(((TextView) view).getHint()))) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			TextView found = hinted(((android.view.ViewGroup) view).getChildAt(i), hint);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
