package com.zalravel.android.simple.layout.GjscStyleHq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.Bounds;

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
		// page 2001 as the config builds it for the view group
		final PhoneLoginView view = (PhoneLoginView) AppState.config.createView(app.activity, app.group, 2001,
				new Bounds(0, 0, 480, 800), true, true);

		// A number that is not a mobile number is refused before any code is asked for.
		view.phoneInput.setText("12345");
		view.codeImageView.performClick();
		assertTrue(GjscPages.shownMessage().contains("手机号码不正确"));

		// A good number asks the server for a code and starts the 60 s countdown on the code
		// button, which comes back after it; the server's code and its message arrive.
		view.phoneInput.setText("13800138000");
		view.codeImageView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(view.codeImageView.isEnabled());
		assertTrue(view.codeImageView.getText().toString().startsWith("重新发送("));
		GjscPages.await(() -> view.checkKey != null && view.checkKey.length() == 6);
		assertTrue(GjscPages.shownMessage().contains("验证码已发送至138****8000"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(view.codeImageView.isEnabled());
		assertEquals("获取验证码", view.codeImageView.getText().toString());

		// Submitting without a code, then with a code that was not sent, shows each message.
		view.codeInput.setText("");
		view.submitButton.performClick();
		assertTrue(GjscPages.shownMessage().contains("请输入验证码"));
		view.codeInput.setText("x" + view.checkKey);
		view.submitButton.performClick();
		assertTrue(GjscPages.shownMessage().contains("验证码不正确"));

		// The code that came is sent with the number, and the server logs the phone in.
		view.codeInput.setText(view.checkKey);
		view.submitButton.performClick();
		GjscPages.await(() -> "13800138000".equals(AppState.mobileCode));
		assertTrue(AppState.forceFlag);
	}
}
