/*
 * Checks the password change page (2117) inside a trade session that Pages.login opens before each
 * test. An empty old password and then a mismatched confirmation each leave a message in
 * pendingResult without sending anything. Once all three fields match, the request goes out.
 * Pages.stop runs after each test and puts the shared channels and login flags back.
 */
package com.zalravel.android.simple.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pages of files I to R opened the way PageStack opens them, in a trade session with the broker
 * stand-in's account: the password change (2117) checks its three fields before it sends.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutPagesIRTest {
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

	@Test
	public void aPasswordChangeChecksItsFieldsBeforeItIsSent() throws Exception {
		PasswordChangeView page = app.open(2117);
		page.oldPwdEdit.setText("");
		page.submitPassword();
		assertEquals("原交易密码不能为空且长度为6位", page.pendingResult.message);

		page.oldPwdEdit.setText("123456");
		page.newPwdEdit.setText("654321");
		page.confirmEdit.setText("654320");
		page.submitPassword();
		assertEquals("新交易密码和确认交易密码不一致", page.pendingResult.message);

		page.confirmEdit.setText("654321");
		page.submitPassword();
		// waitingForResult shows the request was sent, and newPassword holds the value taken from
		// the new-password field.
		assertTrue(page.waitingForResult);
		assertEquals("654321", page.newPassword);
	}
}
