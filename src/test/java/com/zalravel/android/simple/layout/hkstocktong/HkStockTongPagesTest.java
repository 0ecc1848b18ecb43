package com.zalravel.android.simple.layout.hkstocktong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.layout.tabs.LayoutSubPages;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The HK stock connect pages, built as the page stack builds them (16010 the buy page, its order
 * sent by its button, 1587 the order book page), fed by the broker stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HkStockTongPagesTest {
	private LayoutSubPages app;

	@Before
	public void start() throws Exception {
		app = new LayoutSubPages();
	}

	@After
	public void stop() throws Exception {
		app.stop();
	}

	@Test
	public void buyPageOffersItsEntrustTypesAndRefusesAnEmptyCode() throws Exception {
		HkStockOrderPanel page = app.show(new HkStockOrderPanel(app.activity, app.group, 16010, app.bounds));
		List<String> shown = LayoutSubPages.texts(page);
		assertTrue(shown.contains("委托买入"));
		// the entrust type and validity come from the settings' HK lists
		assertTrue(page.entrustTypeView.getText().toString(), page.entrustTypeView.getText().toString().endsWith("限价盘"));
		assertTrue(shown.contains("当日有效"));

		// the entrust type row opens the picker of both types
		page.entrustTypeRow.performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(picker);
		assertEquals(2, org.robolectric.Shadows.shadowOf(picker).getItems().length);

		// an order without a code stops at its message
		page.submitOrder();
		assertEquals("请输入股票代码", page.pendingResult.message);
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the fonts' measures
	public void buyPageStepsPriceByTheSpreadTableAndCountByTheBoardLot() throws Exception {
		// signed in to trading (the trade login page, its own part's test)
		com.zalravel.android.simple.app.TztNetWork.Response login = new com.zalravel.android.simple.app.TztNetWork.Response();
		login.put("account", "880001");
		login.put("password", "123456");
		app.server.handle(100, login);
		com.zalravel.android.simple.app.AppState.tradeLoggedIn = true;
		// opened as a menu row opens it
		app.group.dispatcher.openPage(null, "16010", true);
		LayoutSubPages.idle();
		final HkStockOrderPanel page = (HkStockOrderPanel) app.group.currentView;
		// a full code asks for the stock's HK info (5100: spread table, lot, rate) and its quote
		page.codeInput.requestFocus();
		page.codeInput.setText("00700");
		LayoutSubPages.await(() -> page.priceTiers != null && page.priceTiers.length == 11 && page.priceInput.getText().length() > 0);
		assertEquals("H880001001", page.account);
		// the price steps' captions: the quoted price's (389.800: 0.200), in a line the caption's third of the square holds
		assertEquals("0.200", page.pricePlusStepText.getText().toString());
		assertTrue(page.pricePlusStepText.getLineHeight() <= page.getHalfPadding() / 3);
		page.priceInput.setText("100.000");
		View plus = (View) page.pricePlusSign.getParent();
		View minus = (View) page.priceMinusSign.getParent();
		// on a step's bounds, up takes the upper band's step and down the lower band's
		plus.performClick();
		assertEquals("100.100", page.priceInput.getText().toString());
		minus.performClick();
		minus.performClick();
		assertEquals("99.950", page.priceInput.getText().toString());
		// the price asks for what the cash buys there (5112): 100000 / (99.95 x 0.92), in lots
		LayoutSubPages.await(() -> "1000".equals(page.totalVolumeView.getText().toString()));
		View more = (View) page.quantityPlusSign.getParent();
		more.performClick();
		more.performClick();
		((View) page.quantityMinusSign.getParent()).performClick();
		assertEquals("100", page.quantityInput.getText().toString());
		// the amount is in yuan at the reference rate
		assertTrue(page.latestPriceView.getText().toString(), page.latestPriceView.getText().toString().startsWith("\uffe59195."));
		// a typed quantity counts once the field is left (its focus listener): 99.95 x 300 x 0.92
		page.quantityInput.requestFocus();
		page.quantityInput.setText("300");
		page.priceInput.requestFocus();
		assertTrue(page.latestPriceView.getText().toString(), page.latestPriceView.getText().toString().startsWith("\uffe527586.1"));
		// the page's 买入 and the confirmation's 确定 send the order (5102), the stand-in's answer shown
		LayoutSubPages.await(() -> !page.waitingForResult);
		LayoutSubPages.find(page, "买入").performClick();
		LayoutSubPages.idle();
		LayoutSubPages.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		LayoutSubPages.await(() -> LayoutSubPages.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("委托已成功提交,合同号为:6001"));
		com.zalravel.android.simple.app.AppState.tradeLoggedIn = false;
	}

	@Test
	public void orderBookPageOpensWithItsChartAndListTabs() throws Exception {
		FormBase.stockCode = "600000";
		FormBase.stockType = 4353;
		final TrendPkSdLayout page = app.show(new TrendPkSdLayout(app.activity, app.group, 1587, app.bounds));
		assertNotNull(page.chartView);
		assertTrue(page.chartView.getParent() == page);
		List<String> shown = LayoutSubPages.texts(page);
		assertTrue(shown.toString(), shown.contains("盘口"));
		// ten levels and the broker queues switch are product 1602's; this one hides the switch
		assertEquals(android.view.View.GONE, page.switchButton.getVisibility());
	}

	@Test
	public void groupedListPanelShowsItsIndexTabsAndFoldsItsList() throws Exception {
		final StockListPanel2 page = app.show(new StockListPanel2(app.activity, app.group, 1953, app.bounds));
		List<String> shown = LayoutSubPages.texts(page);
		assertTrue(shown.toString(), shown.contains("名称代码") && shown.contains("最新价") && shown.contains("涨跌幅"));
		// the fold button hides the list and its header, and brings them back
		page.toggleButton.performClick();
		assertEquals(android.view.View.GONE, page.listContainer.getVisibility());
		page.toggleButton.performClick();
		assertEquals(android.view.View.VISIBLE, page.listContainer.getVisibility());
	}

	@Test
	public void quotePagerTakesSwipesOnlyWhenAllowedAndShowsItsPages() {
		java.util.LinkedList pages = new java.util.LinkedList();
		for (int i = 0; i < 3; i++) {
			android.widget.TextView v = new android.widget.TextView(app.activity);
			v.setText("page " + i);
			pages.add(v);
		}
		htscStyleHqViewPage pager = new htscStyleHqViewPage(app.activity, app.group, false);
		pager.setAdapter(new ViewPagerAdapter(pages));
		pager.setCurrentItem(1);
		android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0);
		assertFalse(pager.onTouchEvent(down));
		assertFalse(pager.onInterceptTouchEvent(down));
		assertEquals(1, pager.getCurrentItem());
		assertEquals(3, pager.getAdapter().getCount());
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the drawn pixels
	public void revealLayoutShowsItsContentOnceLaidOut() {
		ShaderAnimLayout layout = new ShaderAnimLayout(app.activity, null);
		View child = new View(app.activity);
		child.setBackgroundColor(android.graphics.Color.RED);
		layout.addView(child, new android.widget.RelativeLayout.LayoutParams(100, 100));
		layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, 100, 100);
		android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888);
		layout.draw(new android.graphics.Canvas(shot));
		assertEquals(android.graphics.Color.RED, shot.getPixel(50, 50));
	}
}
