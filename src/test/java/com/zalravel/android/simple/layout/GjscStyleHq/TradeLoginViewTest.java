/*
 * Tests TradeLoginView with AppState preset as after a phone login, so page 2050 opens the trade
 * login itself. open() requests the page and returns once the view's first request has finished.
 * submit() fills the fields, copies the captcha's code and clicks login. The first test walks
 * through the refusals, the login and the remembered account. The second stores two accounts with
 * RequestPacket before opening the page, then checks that deleting one keeps the other.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.RequestPacket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Trade login (page 2050) against the broker stand-in's account 880001: an empty account and a
 * wrong password each show their message, the right password logs in, and the account it
 * remembered fills the next login page.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginViewTest {
	private GjscPages app;

	@Before
	public void start() throws Exception {
		app = new GjscPages();
		// trade login comes after the phone login (else the page stack opens 2001)
		AppState.mobileCode = "13800138000";
		AppState.forceFlag = true;
		// AppState is static, so a login left over from an earlier test is cleared here; otherwise
		// the page would not ask for one.
		AppState.tradeLoggedIn = false;
	}

	@After
	public void stop() {
		app.stop();
	}

	private TradeLoginView open() throws Exception {
		// page 2050 opened on the phone view group through its page stack
		app.group.onPageItemClick(null, null, 2050, "", false, false);
		final TradeLoginView view = (TradeLoginView) app.group.currentView;
		// the page stack's load built the form and asked for the account types (201)
		GjscPages.await(() -> !view.waitingForResult);
		// Returned only after waitingForResult clears, so the answer to the page's first request
		// has been applied before a test types into the form.
		return view;
	}

	private void submit(final TradeLoginView view, String account, String password) throws Exception {
		view.accountEdit.setText(account);
		view.passwordEdit.setText(password);
		// the code the captcha image shows
		view.verifyCodeEdit.setText(view.validateImage.getCode());
		view.loginButton.performClick();
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the pictures' pixels
	public void loginIsRefusedOnMistakesAndTheAccountIsRememberedAfterIt() throws Exception {
		final TradeLoginView view = open();
		// Checked before logging in, so the successful login stores the account that the final
		// open() expects to find prefilled.
		view.reminderCheckBox.setChecked(true);
		// the typed account (AppUtil.textColor) reads on its field (tztedittextbg)
		int field = ((android.graphics.drawable.BitmapDrawable) view.accountEdit.getBackground()).getBitmap().getPixel(0, 0);
		// Reads the top-left pixel of the field's background bitmap and requires its red channel
		// to differ from the text colour's by more than 100 out of 255. For example, a white field
		// (255) with black text (0) differs by 255. NATIVE graphics mode supplies the real pixels.
		assertTrue(Math.abs(android.graphics.Color.red(field) - android.graphics.Color.red(view.accountEdit.getCurrentTextColor())) > 100);

		submit(view, "", "123456");
		assertTrue(GjscPages.shownMessage().contains("交易账号不能为空"));

		submit(view, "880001", "000000");
		// The wrong password's message comes back from the server, so it is awaited. The empty
		// account's message above appears at once, with no request.
		GjscPages.await(() -> GjscPages.shownMessage().contains("交易密码错误"));
		assertFalse(AppState.tradeLoggedIn);

		submit(view, "880001", "123456");
		GjscPages.await(() -> AppState.tradeLoggedIn);
		assertEquals("880001", AppState.accountHost.account);

		// A second open() builds a new TradeLoginView, whose account field must hold the account
		// remembered by the login.
		assertEquals("880001", open().accountEdit.getText().toString());
	}

	@Test
	public void deletingASavedAccountRemovesThatAccountAndKeepsTheOthers() throws Exception {
		// two saved accounts of this phone: a credit account (type 1) first, then a normal one
		// (type 2), as the account list stores them
		RequestPacket saved = new RequestPacket(19, true);
		// The record is the phone number and "=", then accounts separated by "|" with fields
		// separated by "&", ending in CRLF. The two accounts differ only in their third field, 1
		// and 2, the types the comment above names.
		saved.write((AppState.mobileCode + "=770001&1&1&0&|880002&1&2&0&|\r\n").getBytes());
		// save() stores the packet, so the page built by open() reads these two accounts.
		saved.save();
		final TradeLoginView view = open();

		// page 2050's account list shows the normal account only; its delete icon is tapped
		view.countSpinnerView.performClick();
		assertEquals(java.util.Arrays.asList("880002"), view.accountNames);
		// Row 0 is built from the popup's own adapter, and its delImage child is clicked as a tap
		// would.
		android.view.View row = view.accountPopup.adapter.getView(0, null, null);
		row.findViewById(AppUtil.getViewId(view.getContext(), "delImage")).performClick();
		view.accountPopup.dismiss();

		// the next login page still has the credit account, and not the deleted one
		final TradeLoginView next = open();
		// Only 770001 remains. Each record is a String[] whose first element is the account.
		assertEquals(1, next.accountRecords.size());
		assertEquals("770001", ((String[]) next.accountRecords.get(0))[0]);
	}
}
