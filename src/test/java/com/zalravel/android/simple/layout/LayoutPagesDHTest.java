package com.zalravel.android.simple.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.zalravel.android.simple.app.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pages of files D to H opened the way PageStack opens them: the push message settings (1140)
 * keep the switches tapped on the page once saved, and say so.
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
}
