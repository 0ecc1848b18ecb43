/*
 * Drives PhoneLoginView through its whole flow against the BrokerServer. It checks the number,
 * requests a code and watches the 60 s countdown, runs the code checks on submit, and completes
 * the phone login, which sets AppState.mobileCode and forceFlag before the trade login opens.
 * Every step shares one view and the checkKey it received, so the steps must run in this order.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalravel.android.simple.app.AppState;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginViewTest {
	private GjscPages app;

	@Before
	public void start() throws Exception {
		app = new GjscPages();
	}

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void codeButtonCountsDownAndInputMistakesShowTheirMessage() throws Exception {
		java.util.ArrayList<android.view.View> buttons = new java.util.ArrayList<android.view.View>();
		// the trade login asked for before the phone login: the page stack opens the phone login
		app.group.onPageItemClick(null, null, 2050, "", false, false);
		// With no phone login yet, asking for page 2050 leaves PhoneLoginView as the current view,
		// and this cast depends on that.
		final PhoneLoginView view = (PhoneLoginView) app.group.currentView;

		// A number that is not a mobile number is refused before any code is asked for.
		view.phoneInput.setText("12345");
		view.codeImageView.performClick();
		assertTrue(GjscPages.shownMessage().contains("手机号码不正确"));

		// A good number asks the server for a code and starts the 60 s countdown on the code
		// button, which comes back after it; the server's code and its message arrive.
		view.phoneInput.setText("13800138000");
		view.codeImageView.performClick();
		// The click's effects are posted, so one idle of the looper runs them before the button's
		// state and label are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(view.codeImageView.isEnabled());
		assertTrue(view.codeImageView.getText().toString().startsWith("重新发送("));
		// checkKey holds the code the server sent back; the wait takes a length of six as the sign
		// it has arrived.
		GjscPages.await(() -> view.checkKey != null && view.checkKey.length() == 6);
		assertTrue(GjscPages.shownMessage().contains("验证码已发送至138****8000"));
		// closing the message leaves the page where it was: only the login reply (44051) passes
		android.app.Dialog sent = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// The OK button is found by its text in the dialog's decor view, and the first match is
		// clicked.
		sent.getWindow().getDecorView().findViewsWithText(buttons, "确定", android.view.View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
		// Called for its idle of the main looper, so the dismissal's posted work has run before
		// the page and forceFlag are checked.
		GjscPages.shownMessage();
		assertSame(view, app.group.currentView);
		assertFalse(AppState.forceFlag);
		// Advancing the clock 61 s, one second past the countdown, lets every tick run, so the
		// button comes back enabled with its first label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(view.codeImageView.isEnabled());
		assertEquals("获取验证码", view.codeImageView.getText().toString());

		// Submitting without a code, then with a code that was not sent, shows each message.
		view.codeInput.setText("");
		view.submitButton.performClick();
		assertTrue(GjscPages.shownMessage().contains("请输入验证码"));
		// The "x" prefix makes a code that is not empty but differs from the one sent, so the
		// mismatch message shows rather than the empty one.
		view.codeInput.setText("x" + view.checkKey);
		view.submitButton.performClick();
		assertTrue(GjscPages.shownMessage().contains("验证码不正确"));

		// The code that came is sent with the number, and the server logs the phone in.
		view.codeInput.setText(view.checkKey);
		view.submitButton.performClick();
		// The login is complete once AppState.mobileCode holds the submitted number; forceFlag
		// must be set with it.
		GjscPages.await(() -> "13800138000".equals(AppState.mobileCode));
		assertTrue(AppState.forceFlag);
		// and the trade login asked for comes next
		GjscPages.await(() -> app.group.currentView instanceof TradeLoginView);
	}
}
