package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.TztNetWork;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscPages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The quote pages on the view group, each asking the broker stand-in for stock 600000 and showing
 * what comes back: the quote panel (43), and the K-lines with their
 * indicators (64).
 */
@RunWith(RobolectricTestRunner.class)
public class QuotePagesTest {
	private GjscPages app;
	private final Bounds bounds = new Bounds(0, 0, 480, 600);

	@Before
	public void start() throws Exception {
		app = new GjscPages();
	}

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void quotePanelShowsTheQuoteOfTheCode() throws Exception {
		final QuotePanelForm panel = new QuotePanelForm(app.activity, app.group, 1002, bounds);
		panel.stockCode2 = "600000";
		panel.requestData(false);
		GjscPages.await(() -> panel.quoteValues != null);
		assertEquals("浦发银行", panel.stockTitle);
		assertTrue(panel.quoteValues[4] > 0);
		// an amount whose float's top byte is zero (here 1.4E-45) truncates to 0, as a zero does
		byte[] record = new byte[138];
		record[0] = 17;
		record[31] = 1;
		System.arraycopy("600001".getBytes(), 0, record, 1, 6);
		LinkRequest answer = new LinkRequest(43, 0, panel);
		answer.answerData = new TztNetWork.Response();
		answer.answerData.put("BinData", "0|停牌|" + Base64.encodeToString(record, Base64.NO_WRAP) + "|");
		panel.onBlock(answer);
		assertEquals("600001", panel.stockCode2);
		assertEquals(0L, panel.quoteValues[6]);
	}

	@Test
	public void techCanvasTakesTheKLinesAndItsIndicators() throws Exception {
		// the chart takes its answer on the view group its form casts to
		final TechCanvasView chart = new TechCanvasView(app.activity, new PadViewGroup(app.activity), 1004, bounds, null, null,
				new MatchKey("600000", 1));
		chart.requestData(false);
		GjscPages.await(() -> chart.klineData != null);
		assertTrue(chart.klineData.closes.length > 0);
		// the info table of the newest bar: its seven price cells, then the averages from column 7
		GjscPages.await(() -> chart.tableData != null && chart.tableData[1][4] != null && !chart.tableData[1][4].isEmpty());
		assertEquals("MA5", chart.tableData[0][7]);
		assertTrue(chart.tableData[1][7], chart.tableData[1][7].matches("[0-9]+\\.[0-9]+"));
	}

	@Test
	public void techCanvasPagesBackToOlderBars() throws Exception {
		// one-minute bars (9): more of them than the first page holds
		final TechCanvasView chart = new TechCanvasView(app.activity, new PadViewGroup(app.activity), 1004, bounds, null, null,
				new MatchKey("600000", 1));
		chart.setIndicatorType(9);
		GjscPages.await(() -> chart.calcData != null);
		final long oldest = chart.klineData.dates[0];
		// key 21 walks the cursor left past the last page, which asks for the older bars
		for (int i = 0; i < 300 && chart.pendingCount == 0; i++) {
			chart.canHandleKey(21);
		}
		GjscPages.await(() -> chart.klineData != null && chart.klineData.dates[0] < oldest);
	}
}
