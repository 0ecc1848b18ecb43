package com.zalravel.android.simple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalravel.android.simple.base.ConnectState;
import com.zalravel.stub.server.BrokerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The message service: with a mobile code it connects to the push server (the broker stand-in,
 * on a free port of this machine) and logs in; without one it doesn't log in and the connection
 * counts as failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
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
		service.initConnection();
	}

	@After
	public void stopServer() {
		service.closeConnection();
		server.stop();
	}

	@Test
	public void connectsAndLogsInWithTheMobileCode() {
		AppState.pendingUrl = "13800000001";
		assertTrue(service.connectTo("test"));
		assertEquals(ConnectState.TConnectOpen, service.connectState);
	}

	@Test
	public void withoutAMobileCodeTheLoginFails() {
		AppState.pendingUrl = "";
		service.connectTo("test");
		assertEquals(ConnectState.TConnectFail, service.connectState);
	}
}
