package com.zalravel.android.simple.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.stub.server.BrokerServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * DRAFT (layout-SZ): not compiled yet, the native client's core is not in the build. Pages of
 * files S to Z opened the way PageStack opens them, against the broker-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TradePagesTest {
	private BrokerServer server;
	private MainActivity activity;
	private ViewGroupBase group;

	@Before
	public void start() throws Exception {
		server = BrokerServer.startDefault();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		group = AppState.getInstance().unwrapGroup(activity.findViewById(android.R.id.content));
	}

	@After
	public void stop() {
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private View open(int page) {
		View view = group.dispatcher.createPage(activity, group, page, new Bounds(0, 0, 480, 800), false, false);
		assertNotNull(view);
		idle();
		return view;
	}

	@Test
	public void aTransferWithoutAnAmountIsRefused() {
		TransferPage page = (TransferPage) open(2135);
		page.submitTransfer();
		idle();
		assertEquals("转账金额不能为空", page.pendingResult.message);
	}

	@Test
	public void theServerSettingsKeepTheChosenTradeHost() {
		ServerSettingView page = (ServerSettingView) open(1026);
		page.toggleImage.performClick();
		assertTrue(page.tradeAddressSpinner.isEnabled());
		page.saveSettings();
		assertEquals(String.valueOf(page.tradeAddressSpinner.getItemAtPosition(0)),
				AppState.getInstance().tradeHost.inputAddress);
	}
}
