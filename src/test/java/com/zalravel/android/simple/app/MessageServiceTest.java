/*
 * Runs tztMsgService against a local BrokerServer. setUp builds the service, points its
 * ServerConfig at the server's port, allows push on any network and opens the connection; tearDown
 * clears the static running flag, closes the connection and stops the server. The push test first
 * leaves a message on the server by calling its handlers directly: login, order, then cancel. It
 * then makes the service log in, waits for bytes to arrive, starts the receive thread and polls
 * the notification manager.
 */
package com.zalravel.android.simple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalravel.android.simple.base.ConnectState;
import com.zalravel.stub.server.BrokerServer;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The message service: with a mobile code it connects to the push server (the broker stand-in,
 * on a free port of this machine), logs in, and its receive loop turns the message the server
 * pushes into a notification that opens tztActivityMsg; without a mobile code it doesn't log in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

	private BrokerServer server;

	private tztMsgService service;

	@Before
	public void startServer() throws Exception {
		server = new BrokerServer(0);
		service = Robolectric.buildService(tztMsgService.class).get();
		service.serverConfig = new ServerConfig(1);
		service.serverConfig.host = "127.0.0.1";
		service.serverConfig.port = server.port();
		service.appState.autoPushMsg = true;
		// Push is not limited to Wi-Fi here.
		service.appState.pushOnlyWifi = false;
		service.initConnection();
	}

	@After
	public void stopServer() {
		// running is static, so it is cleared here, otherwise it would carry over to the next test
		// in the same process.
		tztMsgService.running = false;
		service.closeConnection();
		server.stop();
	}

	/**
	 * Arguments are read two at a time as key, value; an odd count would index past the end.
	 */
	private static TztNetWork.Response fields(String... pairs) {
		TztNetWork.Response r = new TztNetWork.Response();
		for (int i = 0; i < pairs.length; i += 2) {
			r.put(pairs[i], pairs[i + 1]);
		}
		return r;
	}

	@Test
	public void aPushedMessageBecomesANotification() throws Exception {
		// a cancelled order leaves a message on the push server
		String token = server.handle(100, fields("account", "880001", "password", "123456")).getString("Token");
		String contract = server.handle(110, fields("Token", token, "StockCode", "600000", "Price", "8.50",
				"Volume", "1000", "Direction", "B", "WTAccount", "A123456789")).getString("ContactID");
		server.handle(152, fields("Token", token, "ContactID", contract));
		// the system lists the service as running, so its loop reads instead of restarting it
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(service, tztMsgService.class);
		ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
		// The shadowed ActivityManager now reports this one service as running.
		shadowOf(am).setServices(Collections.singletonList(running));

		// Both tests choose between logging in and failing only through AppState.pendingUrl: a
		// mobile code here, empty in the failing test.
		AppState.pendingUrl = "13800000001";
		assertTrue(service.connectTo("test"));
		assertEquals(ConnectState.TConnectOpen, service.connectState);
		long end = System.currentTimeMillis() + 10000;
		// Waits up to ten seconds for the pushed bytes to be readable before the receive thread
		// starts, so its first read already finds the message.
		while (service.getConnection().available() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		service.startThread();

		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		end = System.currentTimeMillis() + 10000;
		// Each pass runs main-looper work and then lists the notifications again, until one
		// appears or ten seconds pass.
		while (shown.isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
			shown = shadowOf(nm).getAllNotifications();
		}
		assertEquals(1, shown.size());
		// getSavedIntent gives the Intent wrapped in the notification's PendingIntent.
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(tztActivityMsg.class.getName(), open.getComponent().getClassName());
		assertEquals("撤单回报", open.getStringExtra("Title"));
		assertEquals("合同号" + contract + "的委托已撤销", open.getStringExtra("Message"));
	}

	@Test
	public void withoutAMobileCodeTheLoginFails() {
		AppState.pendingUrl = "";
		// With an empty code, connectTo returns false and the state becomes TConnectFail.
		assertFalse(service.connectTo("test"));
		assertEquals(ConnectState.TConnectFail, service.connectState);
	}
}
