/*
 * Opens pages by number through Pages.open and checks each one: the Ajax test page keeping its
 * URL, the usage text, the address editor's add and remove rules, the bank transfer behind the
 * trade login, the bond transfer, two card logins reached from the info menu, and the customer
 * service list with its refresh. A fresh Pages is made before each test and stopped after it. The
 * helpers at the bottom find a view by type and collect EditTexts in layout order.
 */
package com.zalravel.android.simple.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pages of files A to C opened the way PageStack opens them: the Ajax test page (1625), the usage
 * page (1622), the server address editor (1626), the bank transfer (2130), the bond transfer
 * (4452), the card logins (1212, 1213, from the info menu) and the customer service (1545).
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutPagesACTest {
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
	public void theAjaxTestPageKeepsTheTypedAddress() {
		AjaxTestPage page = app.open(1625);
		// The field starts with urlPrefix, and only what is typed after it is kept, so
		// inputAjaxUrl holds "tzt/test.htm".
		page.urlInput.setText(page.urlPrefix + "tzt/test.htm");
		page.onUrlConfirm();
		assertEquals("tzt/test.htm", AppState.getInstance().inputAjaxUrl);
		// Opening the web page is posted work, so the looper runs before the current view is
		// checked.
		Pages.idle();
		// the address opens in the web page (1608)
		assertTrue(app.group.currentView instanceof WebFormView);
	}

	@Test
	public void theUsagePageShowsTheUsageText() {
		View page = app.open(1622);
		assertTrue(Pages.texts(page), Pages.texts(page).contains("使用说明"));
	}

	@Test
	public void theAddressEditorAddsChecksAndRemovesAddresses() {
		AddressEditLayout page = app.open(1626);
		// the quote server of the settings, in use
		assertTrue(Pages.texts(page), Pages.texts(page).contains("127.0.0.1\n"));
		// An empty field is refused with a message, and nothing is added.
		page.addAddressButton.performClick();
		assertEquals("不能为空!", page.pendingResult.message);

		page.addressInput.setText(" 10.0.0.2 ");
		page.addAddressButton.performClick();
		assertTrue(UiConstants.priServer.addedAddresses.contains("10.0.0.2&"));
		// kept for the next start (preferences tzt_servers); nothing reads it to connect (README)
		assertTrue(new UiConstants.ServerAddress("pri").addedAddresses.contains("10.0.0.2&"));
		// The same address without spaces now counts as a duplicate and is refused.
		page.addressInput.setText("10.0.0.2");
		page.addAddressButton.performClick();
		assertEquals("服务器10.0.0.2已经存在!", page.pendingResult.message);

		removeButton(page, "H127.0.0.1").performClick();
		assertEquals("服务器127.0.0.1正在使用,不允许删除!", page.pendingResult.message);
		removeButton(page, "H10.0.0.2").performClick();
		assertFalse(UiConstants.priServer.addedAddresses.contains("10.0.0.2"));
		// A removed address disappears from the page's rows as well as from the list.
		assertNull(page.findViewWithTag("H10.0.0.2"));
	}

	private static View removeButton(View page, String row) {
		// Child 1 of the tagged row is its remove control; a missing row throws a
		// NullPointerException here.
		return ((ViewGroup) page.findViewWithTag(row)).getChildAt(1);
	}

	@Test
	public void theBankTransferChecksItsFieldsAndMovesMoneyInFromTheBank() throws Exception {
		// past the phone login, not logged in to trade yet: the trade login page comes first, and
		// keeps the login answer's banks
		AppState.mobileCode = "13800138000";
		// With the phone number set but no trade login, page 2130 yields the login form instead of
		// BankTransferPanel.
		final com.zalravel.android.simple.base.FormPageLayout login = app.open(2130);
		assertFalse(login instanceof BankTransferPanel);
		// the page's first step, as its group starts it: the account types (201)
		login.requestData(false);
		// The login form's first request must finish before its fields are filled.
		Pages.await(() -> !login.waitingForResult);
		((EditText) login.findViewById(AppUtil.getViewId(app.activity, "edit_account"))).setText("880001");
		((EditText) login.findViewById(AppUtil.getViewId(app.activity, "edit_password"))).setText("123456");
		((EditText) login.findViewById(AppUtil.getViewId(app.activity, "edit_yanzhengma")))
				.setText(((com.zalravel.android.simple.tool.TztValidateImageView) find(login,
						com.zalravel.android.simple.tool.TztValidateImageView.class)).getCode());
		// The captcha view is found by type and its code copied into edit_yanzhengma before the
		// login is clicked.
		login.findViewById(AppUtil.getViewId(app.activity, "login")).performClick();
		Pages.await(() -> AppState.tradeLoggedIn);
		// Once logged in, the same page number opens BankTransferPanel, which shows the currency
		// and bank kept from the login answer.
		BankTransferPanel page = app.open(2130);
		assertEquals("人民币", ViewUtils.getText(page, "trade_bank2sc_currencytype"));
		assertEquals("工商银行", ViewUtils.getText(page, "trade_bank2sc_banktype"));
		// the bank's password is asked for, the fund password is not
		assertEquals(View.VISIBLE, page.findViewById(4000).getVisibility());
		assertEquals(View.GONE, page.findViewById(5000).getVisibility());
		// The control tagged 1104 submits; with no amount entered it stops at that field's
		// message.
		page.findViewWithTag("1104").performClick();
		assertEquals("请输入转账金额", page.pendingResult.message);

		ViewUtils.setText(page, "trade_bank2sc_transfermoney", "1000");
		ViewUtils.setText(page, "trade_bank2sc_bankpwd", "666666");
		page.findViewWithTag("1104").performClick();
		// The confirmation dialog lists the bank; the transfer goes only after its OK.
		assertTrue(Pages.shown(), Pages.shown().contains("转账银行：工商银行"));
		java.util.ArrayList<View> ok = new java.util.ArrayList<View>();
		// its OK sends the transfer (126)
		org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
				.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick();
		Pages.await(() -> Pages.showed("银行转证券1000.00元成功"));
		assertTrue(Pages.showed("银行转证券1000.00元成功"));
	}

	private static View find(View view, Class<?> type) {
		// Depth first: it descends only while the view is not yet of the type and is a ViewGroup,
		// and returns the first match in child order, or null.
		for (int i = 0; !type.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return type.isInstance(view) ? view : null;
	}

	@Test
	public void theBondTransferOpensPastTheTradeLogin() throws Exception {
		// not logged in yet: the trade login comes first
		View login = app.open(4452);
		assertFalse(login instanceof BondTransferPanel);
		// The first open gave the login form; after app.login() the same page number opens
		// BondTransferPanel.
		app.login();
		BondTransferPanel page = app.open(4452);
		assertEquals("债券入库", page.formInfo.title);
	}

	@Test
	public void theCardLoginOpensFromTheInfoMenuAndChecksAndSignsOn() throws Exception {
		final InfoListView menu = app.open(1210);
		// The menu's rows come back from the server, so the item taps wait until dataRows has
		// entries.
		Pages.await(() -> menu.dataRows != null && !menu.dataRows.isEmpty());
		// a tap on the card item of the info server's menu (the list's own item click) opens its form
		menu.listView.performItemClick(menu.listView.getAdapter().getView(0, null, menu.listView), 0, 0);
		// The item click's effects are posted, so the looper runs before the new form is read.
		Pages.idle();
		CardLoginView page = (CardLoginView) app.group.getFormView(null);
		java.util.List<EditText> inputs = new java.util.ArrayList<EditText>();
		edits(page, inputs);
		// The four inputs in layout order are the card number, PIN, phone and repeated phone,
		// filled in that order below.
		assertEquals(4, inputs.size());
		page.findViewWithTag("1104").performClick();
		// With every field empty, the card number's message is the one shown.
		assertEquals("卡号不能为空。", page.pendingResult.message);
		inputs.get(0).setText("6222000011112222");
		inputs.get(1).setText("111111");
		inputs.get(2).setText("13800138000");
		inputs.get(3).setText("13800138001");
		page.findViewWithTag("1104").performClick();
		// Phone numbers that differ in the last digit fail the repeat check.
		assertEquals("两次输入的手机号码不一致，请重新输入。", page.pendingResult.message);
		inputs.get(3).setText("13800138000");
		page.findViewWithTag("1104").performClick();
		Pages.await(() -> Pages.shown().contains("已开通"));
		assertTrue(Pages.shown(), Pages.shown().contains("卡号6222000011112222已开通,手机号码13800138000"));
		Pages.confirm();

		// back to the menu (the key as the activity hands it on): its card login item (sj_dealcard)
		// opens the card login 1213, which sends card_no and pin
		app.group.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		// The key is sent down and then up, the way the activity passes keys on; the menu must be
		// the current form again once the looper has run.
		app.group.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		Pages.idle();
		assertTrue(String.valueOf(app.group.getFormView(null)), app.group.getFormView(null) == menu);
		// shown again it keeps its items
		Thread.sleep(500);
		// The half-second real-time pause lets any reply to the re-shown menu arrive before the
		// check that no empty-column message showed.
		assertFalse(Pages.shown(), Pages.showed("该资讯栏目下没有资讯信息"));
		menu.listView.performItemClick(menu.listView.getAdapter().getView(1, null, menu.listView), 1, 1);
		Pages.idle();
		CardLoginView card = (CardLoginView) app.group.getFormView(null);
		// Row 1 of the menu opens column 1213.
		assertEquals(1213, card.formInfo.columnIndex);
		inputs.clear();
		edits(card, inputs);
		inputs.get(0).setText("6222000011112222");
		inputs.get(1).setText("111111");
		inputs.get(2).setText("13800138000");
		inputs.get(3).setText("13800138000");
		card.findViewWithTag("1104").performClick();
		Pages.await(() -> Pages.shown().contains("已开通"));
		assertTrue(Pages.shown(), Pages.shown().contains("卡号6222000011112222已开通,手机号码13800138000"));
	}

	@Test
	public void theCustomerServiceListsTheServicesRowsAndItsPollReplacesThem() throws Exception {
		final CustomerServicePanel page = app.open(1545);
		Pages.await(() -> page.dataRows != null && !page.dataRows.isEmpty());
		assertEquals(3, page.dataRows.size());
		// Row 0 is built from the list's adapter, so its text can be read without laying out the
		// list.
		View row = page.listView.getAdapter().getView(0, null, page.listView);
		assertTrue(Pages.texts(row), Pages.texts(row).contains("客服热线 95300"));
		// its button row stays inside the page below the list
		View ok = page.findViewWithTag("1104");
		// The OK control must have height, and its row must end within the page's height below the
		// list.
		assertTrue(ok.getHeight() > 0 && ((View) ok.getParent()).getBottom() <= page.getHeight());
		// the page's timed refresh asks again (as its ActionTask does)
		page.dataRows = null;
		// dataRows is cleared first, so the wait below passes only on the reply to this refresh.
		page.refresh(false);
		Pages.await(() -> page.dataRows != null && !page.dataRows.isEmpty());
		assertEquals(3, page.dataRows.size());
	}

	/**
	 * Collects every EditText depth first in child order; an EditText's own children are searched
	 * too.
	 */
	private static void edits(View view, java.util.List<EditText> found) {
		if (view instanceof EditText) {
			found.add((EditText) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			edits(((ViewGroup) view).getChildAt(i), found);
		}
	}
}
