/*
 * Sends requests through LinkRequest and TztNetWork to a BrokerServer on a free local port and
 * checks what reaches the caller. setUp swaps AppUtil's static quote and trade channels for ones
 * aimed at that server and clears the static LinkRequest.token. tearDown restores the saved
 * channels, so later tests get the originals back. Form records every answer and error. send fills
 * the request through onRequestSent, then polls the main looper until the answer plus error count
 * grows or ten seconds pass.
 */
package com.zalravel.android.simple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.zalravel.android.simple.base.PageView;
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
 * Requests of each kind going out through LinkRequest and the network layer to the broker-server
 * stand-in and back to the form: a quote, a trade login refused then accepted, an order and then
 * the entrust list that holds it, and a server that cannot be reached; and the answers of the
 * other callback kinds (the raw answer of a ResponseCallback, the web shell's NetResponse).
 */
@RunWith(RobolectricTestRunner.class)
public class TztNetWorkTest {
	private BrokerServer server;
	private TztNetWork.Channel savedQuote;
	private TztNetWork.Channel savedTrade;

	/** A form that fills each request with the given fields and keeps what comes back. */
	static class Form implements PageView {
		/**
		 * Flat key, value pairs that onRequestSent copies into each outgoing request in order.
		 */
		String[] fields = new String[0];
		final List<LinkRequest> answers = new ArrayList<LinkRequest>();
		final List<String> errors = new ArrayList<String>();

		@Override
		public View getHostView() {
			// No host view is needed; the network layer reaches this form only through the
			// callbacks.
			return null;
		}

		@Override
		public void onRequestSent(LinkRequest request) {
			for (int i = 0; i < fields.length; i += 2) {
				request.put(fields[i], fields[i + 1]);
			}
		}

		@Override
		public void onLinkAnswer(LinkRequest request) {
			answers.add(request);
		}

		@Override
		public void showError(String message, int code, LinkRequest request) {
			errors.add(message);
		}
	}

	@Before
	public void startServer() throws Exception {
		server = new BrokerServer(0);
		savedQuote = AppUtil.hqNetwork;
		savedTrade = AppUtil.jyNetwork;
		// the settings' host, on the port this test's server got
		AppUtil.hqNetwork = new TztNetWork.Channel(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.port(), 0, 0);
		AppUtil.jyNetwork = new TztNetWork.Channel(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.port(), 1, 0);
		// The token is static; clearing it keeps a login from another test from carrying over,
		// since the refused-login test expects it to stay empty.
		LinkRequest.token = "";
	}

	@After
	public void stopServer() {
		server.stop();
		AppUtil.hqNetwork = savedQuote;
		AppUtil.jyNetwork = savedTrade;
		LinkRequest.token = "";
	}

	/** Sends a request the way a page does (onSendDone) and waits for its answer or error. */
	private static void send(Form form, int action, int accountTag, String... fields) throws InterruptedException {
		form.fields = fields;
		// Both lists are counted, so either an answer or an error ends the wait.
		int before = form.answers.size() + form.errors.size();
		new LinkRequest(action, accountTag, form).onSendDone();
		long end = System.currentTimeMillis() + 10000;
		while (form.answers.size() + form.errors.size() == before && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Fails with the action number when neither an answer nor an error arrived in time.
		assertTrue("no answer to action " + action, form.answers.size() + form.errors.size() > before);
	}

	private static LinkRequest last(Form form) {
		// The newest answer; on an empty list get(-1) throws.
		return form.answers.get(form.answers.size() - 1);
	}

	@Test
	public void quoteComesBackAsItsRecord() throws Exception {
		Form form = new Form();
		send(form, 43, 0, "StockCode", "600000");
		LinkRequest r = last(form);
		assertEquals(43, r.action);
		// BinData holds the name between the first and second '|', then a Base64 record up to the
		// next '|'.
		byte[] bin = r.answerData.getBytes("BinData");
		int start = LinkRequest.indexOfPipe(bin, 0) + 1;
		int end = LinkRequest.indexOfPipe(bin, start);
		assertEquals("浦发银行", new String(bin, start, end - start, "UTF-8"));
		// Decodes only the slice after the second '|', whose length runs from end + 1 up to the
		// following '|'.
		byte[] record = Base64.decode(bin, end + 1, LinkRequest.indexOfPipe(bin, end + 1) - end - 1, Base64.DEFAULT);
		// The six-character code starts at byte 1, and four-byte BCD fields follow from byte 7;
		// the last price sits at 7 + 4 * 4 = 23.
		assertEquals("600000", r.readString(record, 1, 6, false));
		// previous close and last price of market.txt, in thousandths
		assertEquals(8500, r.readBcdInt(record, 7, 4));
		assertEquals(8760, r.readBcdInt(record, 7 + 4 * 4, 4));
	}

	@Test
	public void tradeLoginRefusesAWrongPasswordAndAcceptsTheRightOne() throws Exception {
		Form form = new Form();
		send(form, 100, 1, "account", "880001", "password", "000000");
		// A refused login comes back through showError, not as an answer, and leaves the token
		// empty.
		assertEquals(1, form.errors.size());
		assertEquals("交易密码错误", form.errors.get(0));
		assertEquals("", LinkRequest.token);

		send(form, 100, 1, "account", "880001", "password", "123456");
		LinkRequest r = last(form);
		assertEquals(0, r.errorNo);
		assertEquals("880001", r.answerData.getString("fundaccount"));
		// A successful login stores a non-empty static token for the trade requests that follow.
		assertTrue(LinkRequest.token.length() > 0);
	}

	@Test
	public void anOrderIsListedAmongTheEntrustsAndCanBeCancelled() throws Exception {
		Form form = new Form();
		send(form, 100, 1, "account", "880001", "password", "123456");
		// below the last price (8.76), so it stays open
		send(form, 110, 1, "StockCode", "600000", "Price", "8.50", "Volume", "1000", "Direction", "B",
				"WTAccount", "A123456789");
		LinkRequest order = last(form);
		String contract = order.answerData.getString("ContactID");
		assertNotNull(contract);
		// The success text arrives in errorMessage and must name the new contract number.
		assertTrue(order.errorMessage, order.errorMessage.contains("合同号为:" + contract));

		send(form, 113, 1);
		LinkRequest list = last(form);
		// Row 0 holds the headings, so one order gives two rows; ContactIndex, with a default of
		// -1, names the contract column, and column 7 holds the order's state.
		String[][] rows = LinkRequest.splitLines(list.answerData.getString("Grid"), list.answerData.getInt("MaxCount"));
		int col = list.answerData.getInt("ContactIndex", -1);
		assertEquals(2, rows.length);
		assertEquals(contract, rows[1][col]);
		assertEquals("已报", rows[1][7]);

		// Cancels by contract number, then lists the entrusts again to see the state change.
		send(form, 152, 1, "ContactID", contract);
		assertEquals(0, last(form).errorNo);
		send(form, 113, 1);
		rows = LinkRequest.splitLines(last(form).answerData.getString("Grid"), 1);
		assertEquals("已撤", rows[1][7]);
	}

	@Test
	public void aServerThatCannotBeReachedComesBackAsAnError() throws Exception {
		// Stopping the server before the send makes the connection fail; that failure must arrive
		// as exactly one error and no answer.
		server.stop();
		Form form = new Form();
		send(form, 43, 0, "StockCode", "600000");
		assertEquals(1, form.errors.size());
		assertTrue(form.answers.isEmpty());
	}

	private static void await(List<?> got) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (got.isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void aFailureReachesAResponseCallbackAsItsRawAnswer() throws Exception {
		server.stop();
		final List<String> raw = new ArrayList<String>();
		// With a ResponseCallback a failure arrives through onRawResponse, the only method here
		// that records anything.
		TztNetWork.Request request = new TztNetWork.Request(AppUtil.hqNetwork, 41048, new TztNetWork.ResponseCallback() {
			@Override
			public void onResponse(Object r, TztNetWork.Response sent, TztNetWork.Response answer) {
			}

			@Override
			public void onRawResponse(Object r, TztNetWork.Response sent, String answer) {
				raw.add(answer);
			}
		});
		request.send();
		await(raw);
		assertEquals(1, raw.size());
	}

	@Test
	public void theWebShellsCallbacksGetTheAnswerAsANetResponse() throws Exception {
		final List<TztNetWork.NetResponse> got = new ArrayList<TztNetWork.NetResponse>();
		final Object[] tag = new Object[1];
		// This constructor takes an address string instead of a channel, and its callback receives
		// NetResponse objects.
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
		await(got);
		assertEquals(1, got.size());
		// The tag handed to the callback is the request object itself.
		assertSame(request, tag[0]);
		// The answer's fields are keyed in lower case, as "errorno" shows.
		assertTrue(got.get(0).fields.containsKey("errorno"));
	}
}
