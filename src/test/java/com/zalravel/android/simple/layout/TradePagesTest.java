package com.zalravel.android.simple.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Trade pages of files S to Z opened the way PageStack opens them, in a trade session with the
 * broker stand-in's account: the stock order form (2103) asks for the code's quote, refuses an
 * order without a volume, and sends the confirmed one.
 */
@RunWith(RobolectricTestRunner.class)
public class TradePagesTest {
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
	public void anOrderIsQuotedCheckedAndSent() throws Exception {
		final TradeOrderPanel page = app.open(2103);
		page.codeInput.setText("600000");
		// the quote of the typed code, and no other request of the page still in flight
		Pages.await(() -> "600000".equals(page.lastStockCode) && !page.waitingForResult);
		assertEquals("浦发银行", page.stockName);

		page.quantityInput.setText("");
		page.submitOrder();
		assertEquals("数量错误，请重新输入", page.pendingResult.message);

		page.priceInput.setText("8.50");
		page.quantityInput.setText("1000");
		page.submitOrder();
		assertTrue(page.pendingResult.message, page.pendingResult.message.contains("600000"));
		page.onDialogResult(2103, 23, "");
		Pages.await(() -> Pages.shown().contains("合同号"));
		assertTrue(Pages.shown(), Pages.shown().contains("委托已成功提交,合同号为:"));
	}
}
