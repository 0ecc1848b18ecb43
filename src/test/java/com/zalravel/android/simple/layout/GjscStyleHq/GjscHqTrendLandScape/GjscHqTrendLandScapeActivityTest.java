package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscPages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The landscape trend activity, started the way the trend panel starts it (the stock in the
 * app's parameters, page type 1587): its header names the stock and shows its quote, its trend
 * tab takes the day's minute line from the broker stand-in beside the bid and ask levels, its
 * K-line tab the day bars, and releasing a key closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class GjscHqTrendLandScapeActivityTest {
	private GjscPages app;

	@Before
	public void start() throws Exception {
		app = new GjscPages();
	}

	@After
	public void stop() {
		app.stop();
	}

	/** The landscape screen started for a Shanghai stock, by the parameters the charts set before they start it. */
	private static GjscHqTrendLandScapeActivity startFor(String name, String code) {
		AppUtil.setParam("PARAM_PUSH_PageType", "1587");
		AppUtil.setParam("PARAM_STOCKNAME", name);
		AppUtil.setParam("PARAM_STOCKCODE", code);
		AppUtil.setParam("PARAM_STOCKTYPE", "4353");
		return Robolectric.buildActivity(GjscHqTrendLandScapeActivity.class).setup().get();
	}

	@Test
	public void landscapeTrendShowsTheStockAndClosesOnAKey() throws Exception {
		final GjscHqTrendLandScapeActivity activity = startFor("浦发银行", "600000");
		final TrendLandscapeView view = activity.trendView;
		assertSame(view, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(GjscPages.texts(view.topQuoteView).contains("浦发银行"));
		// the header asks for the quote and shows its price, change and open
		GjscPages.await(() -> GjscPages.texts(view.topQuoteView).contains("8.76"));
		assertTrue(GjscPages.texts(view.topQuoteView).contains("0.26"));
		assertTrue(GjscPages.texts(view.topQuoteView).contains("8.53"));
		// the trend tab's chart takes the day's minute line from the stand-in
		final TrendLandScapeContainer trend = (TrendLandScapeContainer) view.trendView;
		GjscPages.await(() -> trend.tradeView.trendData != null);
		assertEquals(241, trend.tradeView.maxPoints);
		// beside it, the five bid and ask levels of the pankou panel
		GjscPages.await(() -> GjscPages.texts(trend.separatorView).contains("卖五"));
		assertTrue(GjscPages.texts(trend.separatorView).contains("买五"));

		// its K-line tab shows the chart of the day bars
		view.tabLayout.findViewWithTag(Integer.valueOf(1004)).performClick();
		GjscPages.await(() -> view.techView != null && ((TechChartView) view.techView).series != null);
		assertSame(view.techView, view.getChildAt(view.getChildCount() - 1));

		activity.onKeyUp(4, null);
		assertTrue(activity.isFinishing());
	}

	/** A price wider than the name's column (600519's, on this screen, text measured as drawn) leaves the name no room: the header still opens. */
	@Test(timeout = 60000)
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void aPriceWiderThanTheNamesRoomStillOpens() throws Exception {
		final TrendLandscapeView view = startFor("贵州茅台", "600519").trendView;
		GjscPages.await(() -> GjscPages.texts(view.topQuoteView).contains("1525.160"));
		assertTrue(GjscPages.texts(view.topQuoteView).contains("贵州茅台"));
	}

	/** A tick list beside the chart on page 1249 (made as the container's panel picker makes it) shows the stock's ticks, and again after a resume. */
	@Test
	public void theTickListShowsTheTicksAndAgainOnResume() throws Exception {
		TrendLandScapeContainer trend = (TrendLandScapeContainer) startFor("浦发银行", "600000").trendView.trendView;
		final HqTrendLandScapeView ticks = new HqTrendLandScapeView(AppState.activity, trend.hostView, trend, 1249, trend.footerBounds, trend.header, new MatchKey("600000", 4353));
		java.util.function.BooleanSupplier shown = () -> !ticks.dataRows.isEmpty() && String.valueOf(((ListItem) ticks.dataRows.get(0)).col3Text).contains(":");
		ticks.requestData(false);
		GjscPages.await(shown);
		// a resume clears the rows and asks for the same stock's ticks again
		ticks.onResume();
		GjscPages.await(shown);
	}

	/** The quote list 1016 without a header above it (as the margin trade panel makes it) asks for the stock's quote itself and lists its ask and bid levels with it. */
	@Test
	public void theQuoteListWithoutAHeaderShowsItsOwnQuote() throws Exception {
		TrendLandScapeContainer trend = (TrendLandScapeContainer) startFor("浦发银行", "600000").trendView.trendView;
		final HqTrendLandScapeView quote = new HqTrendLandScapeView(AppState.activity, trend.hostView, trend, 1016, trend.footerBounds, null, new MatchKey("600000", 4353));
		quote.requestData(false);
		GjscPages.await(() -> !quote.dataRows.isEmpty() && "卖五".equals(((ListItem) quote.dataRows.get(0)).col3Text));
		assertEquals("浦发银行", quote.quoteData.getStockName());
	}
}
