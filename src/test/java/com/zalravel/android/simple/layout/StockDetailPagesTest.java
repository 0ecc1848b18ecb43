/*
 * Tests a stock's detail lists, its F10 screen and its capital flow pages on a fresh Pages
 * fixture, with stock 600000 set both as a parameter and as FormBase's stock info. Pages are
 * opened through Pages.open, or through stockPage for ids that the login check would turn into the
 * chart page. Lists are read through their adapters once the answer arrives. Charts are checked by
 * drawing them into bitmaps and recording their drawText calls, which needs the native graphics
 * mode the class asks for.
 */
package com.zalravel.android.simple.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.FormBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A stock's detail screens as the page stack opens them, fed by the broker-server stand-in: the
 * detail lists of StockDetailView (1020/1249 ticks, 1024 volume by price, 1284 the services'
 * validity), the F10 screen (1602) with its tabs, and the capital flow screen (1995) from the
 * second icon grid, each tab showing its answer.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class StockDetailPagesTest {
	private Pages app;

	@Before
	public void start() throws Exception {
		app = new Pages();
		// The code is set both as a parameter and as stock info before any page is opened.
		AppUtil.setParam("PARAM_STOCKCODE", "600000");
		FormBase.setStockInfo("600000", "", 0);
	}

	@After
	public void stop() {
		app.stop();
	}

	/**
	 * A stock page of the config's list (1020, 1024, 1602): with the login check the page stack
	 * opens its chart page for it, which is not this part's; opened as the page stack opens it
	 * without that check, as the F10 screen opens its tabs.
	 */
	@SuppressWarnings("unchecked")
	private <T extends View> T stockPage(int id) {
		// The final false skips the login check, so the dispatcher builds the page for this id
		// itself.
		View view = app.group.dispatcher.createPage(app.activity, app.group, id, new com.zalravel.android.simple.base.Bounds(0, 0, 480, 800), false, false);
		app.group.onViewAdded(view, String.valueOf(id));
		Pages.idle();
		return (T) view;
	}

	/** The texts of the page's list rows as its adapter shows them, once its answer is in. */
	private static String[] rows(final StockDetailView page) throws Exception {
		// Waits for more than one row. After ten seconds without it, whatever rows the list has
		// are returned anyway.
		Pages.await(() -> page.listView.getAdapter().getCount() > 1);
		String[] rows = new String[page.listView.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++) {
			// Each row's texts, one per line, become pipe-separated, with a trailing pipe from the
			// last newline; for example, "15:00\n8.760\n…\n" reads "15:00|8.760|…|".
			rows[i] = Pages.texts(page.listView.getAdapter().getView(i, null, page.listView)).replace('\n', '|');
		}
		return rows;
	}

	@Test
	public void theDetailListsShowTheirAnswers() throws Exception {
		// the day's last ticks (44), the latest last: time, price, volume in lots
		for (int id : new int[] { 1020, 1249 }) {
			final StockDetailView page = (StockDetailView) (id == 1020 ? stockPage(id) : app.open(id));
			String[] ticks = rows(page);
			assertEquals(50, ticks.length);
			assertTrue(ticks[49], ticks[49].startsWith("15:00|8.760|"));
			// the timer's refresh (ActionTask: page.refresh) shows the ticks again, each once
			page.refresh(false);
			Pages.await(() -> !page.waitingForResult);
			Pages.idle();
			assertEquals(id + "", 50, rows(page).length);
		}
		// the volume by price (35), the highest price first
		String[] prices = rows((StockDetailView) stockPage(1024));
		// Accepts a price such as "8.790", an empty column, then a volume with no leading zero, as
		// in "8.790||1200|".
		assertTrue(prices[0], prices[0].matches("8\\.[0-9]{3}\\|\\|[1-9][0-9]*\\|"));
		// Comparing strings here orders prices correctly only because every price in these rows
		// has the same "8.xxx" length.
		assertTrue(prices[0].compareTo(prices[prices.length - 1]) > 0);
		// the services' validity (10125) for the phone that logged in
		AppState.mobileCode = "13800138000";
		String[] services = rows((StockDetailView) app.open(1284));
		assertTrue(services[1], services[1].matches("Level-2行情\\|至20[0-9-]{8}\\|已开通\\|"));
	}

	@Test
	public void theF10ScreenShowsItsTabsPages() throws Exception {
		final StockF10Layout f10 = stockPage(1602);
		// 1602 opens the first tab, the financials (37)
		assertEquals("每股收益|1.29元|", rows(f10.tabPage1025)[1]);
		// the news tab lists the stock's news (45027)
		f10.tabLayout.findViewWithTag(1021).performClick();
		Pages.await(() -> f10.view != null && Pages.texts(f10.view).contains("临时股东大会"));
		assertTrue(Pages.texts(f10.view), Pages.texts(f10.view).contains("临时股东大会"));
	}

	/** Whether the page, drawn, shows the colour (its low bits aside) anywhere. */
	private static boolean drawn(View page, int color) {
		// The page is drawn at a fixed 480×800 whatever its own size.
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888);
		page.draw(new android.graphics.Canvas(bitmap));
		for (int y = 0; y < 800; y++) {
			for (int x = 0; x < 480; x++) {
				// OR-ing 0x0f0f0f ignores the low four bits of each channel, and the 0xff alpha on
				// the colour side means only opaque pixels match; for example, pixel 0xffe0202f
				// and colour 0xffe42121 both become 0xffef2f2f.
				if ((bitmap.getPixel(x, y) | 0x0f0f0f) == (color | 0xff0f0f0f)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Texts a page draws at its size: [left, right, baseline] each, by text. */
	private static java.util.Map<String, float[]> drawnTexts(View page) {
		final java.util.Map<String, float[]> texts = new java.util.LinkedHashMap<String, float[]>();
		// The canvas records every drawText(String, …) call instead of drawing, so only text
		// positions are gathered and the bitmap stays blank.
		page.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(page.getWidth(), page.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, android.graphics.Paint paint) {
				float width = paint.measureText(text);
				// Paint.Align's ordinals are LEFT 0, CENTER 1 and RIGHT 2, so x moves left by 0,
				// half or all of the width; for example, centred text at x = 100 and 40 wide
				// starts at 80.
				float left = x - width * paint.getTextAlign().ordinal() / 2;
				// Texts are keyed by their trimmed string, so a text drawn twice keeps its last
				// position.
				texts.put(text.trim(), new float[] { left, left + width, y });
			}
		});
		return texts;
	}

	/** The pie's 共 totals (1996) add up to the stock's day (600000: 40521725 yuan, 4052万元). */
	@Test
	public void theCapitalFlowPiesTotalsAreTheDaysAmount() throws Exception {
		final View pie = app.open(1996);
		Pages.await(() -> ((com.zalravel.android.simple.ui.CapitalFlowView) pie).pageInfo.gridData != null);
		float total = 0;
		for (String text : drawnTexts(pie).keySet()) {
			// Adds the number before 万 of each 万元 text; "1200.5万元" adds 1200.5, and other texts
			// add nothing.
			total += text.contains("万元") ? Float.parseFloat(text.substring(0, text.indexOf('万'))) : 0;
		}
		// The tolerance of 41 is about 1% of 4052, allowing for rounding in each pie label.
		assertEquals(4052, total, 41);
	}

	/** The net flow's (1998) y-axis labels, minus signs too, stand whole left of its axis. */
	@Test
	public void theNetFlowsAxisLabelsStandWhole() throws Exception {
		final View bars = app.open(1998);
		Pages.await(() -> ((com.zalravel.android.simple.ui.CapitalFlowView) bars).pageInfo.gridData != null);
		int labels = 0;
		for (java.util.Map.Entry<String, float[]> text : drawnTexts(bars).entrySet()) {
			// A left edge at or beyond zero means no label, minus sign included, starts off the
			// page.
			assertTrue(text.getKey() + " " + text.getValue()[0], text.getValue()[0] >= 0);
			labels += text.getKey().startsWith("-") ? 1 : 0;
		}
		// At least one negative label must be drawn, or the minus-sign check would have nothing to
		// test.
		assertTrue(labels > 0);
	}

	@Test
	public void theCapitalFlowIconOpensItsScreenWhoseTabsDrawTheirAnswers() throws Exception {
		EightGridLayout grid = app.open(1289);
		// The sixth button of the function grid is the capital flow icon.
		assertEquals("资金流向", grid.btns[5].label.getText().toString());
		grid.btns[5].performClick();
		Pages.idle();
		final MarketTabView flow = (MarketTabView) app.group.currentView;
		// the pie of today's flow by order size (44330), its slices in their colours
		Pages.await(() -> flow.firstPage.pageInfo.gridData != null);
		// Laying out the page gives it a size, so its draw fills the bitmap.
		flow.firstPage.layout(0, 0, 480, 800);
		assertTrue(drawn(flow.firstPage, 0xffe42121));
		// the day's buying and selling by hour (44331), drawn as bars
		flow.tabLayout.findViewWithTag(1997).performClick();
		Pages.await(() -> flow.secondPage != null && flow.secondPage.pageInfo.gridData != null);
		// Row 4 is the fifth hour band of the day's buying and selling.
		assertEquals("14:00-15:00", flow.secondPage.pageInfo.gridData[4][1]);
		assertTrue(drawn(flow.secondPage, com.zalravel.android.simple.app.AppUtil.sellColor));
		// the net flow by day (44332): its bars, and its days listed below them
		flow.tabLayout.findViewWithTag(1998).performClick();
		// The third tab adds its list of days under its bars, so the wait is for a second child in
		// the container.
		Pages.await(() -> flow.thirdPage != null && flow.thirdPage.container.getChildCount() > 1);
		assertTrue(flow.indexOfChild(flow.thirdPage.container) > 0);
		assertEquals(9, ((android.widget.ListView) flow.thirdPage.container.getChildAt(1)).getAdapter().getCount());
		assertTrue(drawn(flow.thirdPage, 0xff7a7fe0));
	}
}
