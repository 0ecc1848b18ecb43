package com.zalravel.android.simple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalravel.stub.server.BrokerServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Requests of each kind going out through the network layer on the app's channel to the
 * broker-server stand-in, their answers coming back to the callback on the app's main thread: a
 * quote, a trade login refused then accepted, an order then the entrust list that holds it, and
 * a server that cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class TztNetWorkLayerTest {
	private BrokerServer server;
	private TztNetWork.Channel channel;

	/** A callback under the names the native pages use (LinkCallback's), keeping what comes back. */
	static class Listener implements TztNetWork.AnswerListener {
		final List<TztNetWork.Response> answers = new ArrayList<TztNetWork.Response>();
		final List<String> errors = new ArrayList<String>();
		boolean onMainThread = true;

		@Override
		public void onAnswer(Object request, TztNetWork.Response sent, TztNetWork.Response answer) {
			onMainThread &= Looper.myLooper() == Looper.getMainLooper();
			answers.add(answer);
		}

		@Override
		public void onFailure(Object request, TztNetWork.Response sent, String message) {
			onMainThread &= Looper.myLooper() == Looper.getMainLooper();
			errors.add(message);
		}
	}

	@Before
	public void startServer() throws Exception {
		server = new BrokerServer(0);
		// the settings' host, on the port this test's server got
		channel = new TztNetWork.Channel(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.port(), 0, 0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void await(Listener listener, int before) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (listener.answers.size() + listener.errors.size() == before && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("no answer", listener.answers.size() + listener.errors.size() > before);
	}

	private TztNetWork.Response send(Listener listener, int action, String... fields) throws InterruptedException {
		int before = listener.answers.size() + listener.errors.size();
		TztNetWork.Request request = new TztNetWork.Request(channel, action, listener);
		for (int i = 0; i < fields.length; i += 2) {
			request.addParam(fields[i], fields[i + 1]);
		}
		request.finish();
		await(listener, before);
		assertTrue(listener.onMainThread);
		return listener.answers.isEmpty() ? null : listener.answers.get(listener.answers.size() - 1);
	}

	@Test
	public void aQuoteComesBackWithItsFields() throws Exception {
		Listener listener = new Listener();
		TztNetWork.Response answer = send(listener, 43, "StockCode", "600000");
		assertEquals(43, answer.getInt("Action"));
		assertEquals(0, answer.getInt("ErrorNo"));
		assertEquals("浦发银行", answer.getString("Title"));
		String bin = answer.getString("BinData");
		assertTrue(bin, bin.startsWith("0|浦发银行|"));
	}

	@Test
	public void aTradeLoginIsRefusedWithAWrongPasswordAndAcceptedWithTheRightOne() throws Exception {
		Listener listener = new Listener();
		TztNetWork.Response refused = send(listener, 100, "account", "880001", "password", "000000");
		assertTrue(refused.getInt("ErrorNo") < 0);
		assertEquals("交易密码错误", refused.getString("ErrorMessage"));
		assertNull(refused.getString("Token"));

		TztNetWork.Response accepted = send(listener, 100, "account", "880001", "password", "123456");
		assertEquals(0, accepted.getInt("errorNo"));
		assertNotNull(accepted.getString("Token"));
	}

	@Test
	public void anOrderIsListedAmongTheDaysEntrusts() throws Exception {
		Listener listener = new Listener();
		String token = send(listener, 100, "account", "880001", "password", "123456").getString("Token");
		TztNetWork.Response order = send(listener, 110, "Token", token, "StockCode", "600000", "Price", "8.50",
				"Volume", "1000", "Direction", "B", "WTAccount", "A123456789");
		String contract = order.getString("ContactID");
		assertTrue(order.getString("ErrorMessage"), order.getString("ErrorMessage").endsWith("合同号为:" + contract));

		TztNetWork.Response list = send(listener, 113, "Token", token);
		String[] rows = list.getString("Grid").split("\r\n");
		assertEquals(2, rows.length);
		String[] cells = rows[1].split("\\|");
		assertEquals(contract, cells[list.getInt("ContactIndex", -1)]);
		assertEquals("600000", cells[list.getInt("StockCodeIndex", -1)]);
	}

	@Test
	public void aServerThatCannotBeReachedComesBackAsAFailure() throws Exception {
		server.stop();
		Listener listener = new Listener();
		assertNull(send(listener, 43, "StockCode", "600000"));
		assertEquals(1, listener.errors.size());
	}

	@Test
	public void aFailureReachesAResponseCallbackAsItsRawAnswer() throws Exception {
		server.stop();
		final List<String> raw = new ArrayList<String>();
		TztNetWork.Request request = new TztNetWork.Request(channel, 41048, new TztNetWork.ResponseCallback() {
			@Override
			public void onResponse(Object r, TztNetWork.Response sent, TztNetWork.Response answer) {
			}

			@Override
			public void onRawResponse(Object r, TztNetWork.Response sent, String answer) {
				raw.add(answer);
			}
		});
		request.send();
		long end = System.currentTimeMillis() + 10000;
		while (raw.isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(1, raw.size());
	}

	@Test
	public void theWebShellsCallbacksGetTheAnswerAsANetResponse() throws Exception {
		final List<TztNetWork.NetResponse> got = new ArrayList<TztNetWork.NetResponse>();
		final Object[] tag = new Object[1];
		TztNetWork.Request request = new TztNetWork.Request("127.0.0.1:" + server.port(), 2,
				new TztNetWork.NetworkCallback() {
					@Override
					public void onResponse(Object t, TztNetWork.NetResponse sent, TztNetWork.NetResponse answer) {
						tag[0] = t;
						got.add(answer);
					}

					@Override
					public void onError(Object t, TztNetWork.NetResponse sent, String message) {
					}
				});
		request.addParam("Version", "1.0");
		request.execute();
		long end = System.currentTimeMillis() + 10000;
		while (got.isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(1, got.size());
		assertSame(request, tag[0]);
		assertTrue(got.get(0).fields.containsKey("errorno"));
	}
}
