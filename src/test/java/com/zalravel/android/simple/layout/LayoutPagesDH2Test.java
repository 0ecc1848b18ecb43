/*
 * Robolectric tests that drive the futures order and settings pages, the second icon grid, the
 * K-line chart's move to a day's trend, and the green software lists, each through a fresh Pages
 * helper. A test opens a page by its number, either with app.open or by launching MainActivity
 * with launchPage set, then types into fields and clicks tagged views. Asynchronous answers are
 * waited for with Pages.await, and Pages.idle lets queued work and layout finish before the
 * assertions. A confirmation dialog is answered by calling the page's onDialogResult with its own
 * number and 23, after which the order or setting is expected to go through.
 */
package com.zalravel.android.simple.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.ui.TechChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Pages of files D to H (second half) opened the way PageStack opens them: the futures order form
 * (4693), the start's page, scrolls in the window with its quote rows their height, refuses an unknown contract, shows a contract's quote and the lots its margin opens,
 * checks its fields, has an order beyond the margin refused and one within it dealt; the futures
 * settings (4706) are saved and become the order form's side and position, which their 下单 opens; the second icon grid
 * (1289) opens the page its icon names; the K-line chart's 分时 box at the cross opens that day's
 * trend (1603), whose 前一日 shows the day before; the green software list (1285) shows the apps
 * of 10124, loads the rest when scrolled to its end, and a tap offers an app's download; opened as 1286
 * it shows its second list.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutPagesDH2Test {
	/**
	 * The helper for the current test; it exposes the page container (group) and the activity
	 * (activity) that the assertions inspect.
	 */
	private Pages app;

	@Before
	public void start() throws Exception {
		// A new helper for every test, so no page or dialog from one test is left for the next.
		app = new Pages();
	}

	@After
	public void stop() {
		// Closes what start opened; it runs even when the test fails.
		app.stop();
	}

	@Test
	public void aFuturesOrderShowsTheContractChecksItsFieldsAndIsDealt() throws Exception {
		// The order form needs a logged-in session before it is built.
		app.login();
		// the contract picked last (the form's timed refresh types it in again)
		AppUtil.setParam("PARAM_STOCKCODE", "100001");
		// the start's page, in the window's content area: taller than it, the form scrolls, its quote rows with their height
		MainActivity.launchPage = 4693;
		// setup runs the activity's full lifecycle, so MainActivity builds launchPage as its first
		// page instead of the test opening it.
		Robolectric.buildActivity(MainActivity.class).setup();
		// The form is taller than the window, so the container holds it inside a MyScrollView;
		// waiting for that wrapper shows the page has been built.
		Pages.await(() -> MainActivity.getViewGroup().currentView instanceof MyScrollView);
		// Lets layout finish so that the height checks below see measured views.
		Pages.idle();
		// The form itself is the scroll view's contentView, not the container's currentView.
		final FuturesOrderForm page = (FuturesOrderForm) ((MyScrollView) MainActivity.getViewGroup().currentView).contentView;
		// A nonzero height on the last child shows that the bottom quote rows were laid out inside
		// the scroll view.
		assertTrue(page.getChildAt(page.getChildCount() - 1).getHeight() > 0);
		// The order button is tagged with the page's own number and sits inside the toolbar
		// layout, so the lookup starts from that layout.
		View order = ((ViewGroup) page.findViewWithTag("tzttradetoolbarlayout")).findViewWithTag("4693");
		// 100009 is not a contract the server knows, so the lookup answers with the refusal
		// message.
		page.codeEdit.setText("100009");
		Pages.await(() -> Pages.shown().contains("合约代码不存在"));
		assertTrue(Pages.shown(), Pages.shown().contains("合约代码不存在"));
		page.codeEdit.setText("100001");
		// Both conditions are needed: the name alone can appear before waitingForResult clears,
		// and the price and limits that are asserted next come from the same answer.
		Pages.await(() -> !page.waitingForResult && page.stockNameView.getText().length() > 0);
		assertEquals("沪深300股指1612", page.stockNameView.getText().toString());
		assertEquals("3535.2", page.priceEdit.getText().toString());
		assertTrue(Pages.texts(page), Pages.texts(page).contains("涨停\n3872.0\n跌停\n3168.0\n"));
		// holdAmount is kept as a string; 4 is the number of lots the usable margin covers for
		// this contract at 3535.2.
		assertEquals("4", page.holdAmount); // the lots the margin opens

		// With the volume still empty, the check fails before any request is sent and only sets
		// pendingResult.
		order.performClick();
		assertEquals("数量错误，请重新输入!", page.pendingResult.message);
		page.volumeEdit.setText("5");
		order.performClick();
		// The confirmation is answered, and 5 lots is more than the 4 the margin covers, so the
		// server refuses with the most it would open.
		page.onDialogResult(4693, 23, "");
		Pages.await(() -> Pages.shown().contains("最多可开"));
		assertTrue(Pages.shown(), Pages.shown().contains("可用保证金不足,最多可开4手"));

		page.volumeEdit.setText("1");
		order.performClick();
		// One lot is within the margin, so the check passes and the confirmation text lists the
		// code, price and volume, separated by CRLF.
		assertTrue(page.pendingResult.message, page.pendingResult.message.contains("合约代码：100001\r\n委托价格：3535.2\r\n委托数量：1"));
		page.onDialogResult(4693, 23, "");
		Pages.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("委托已成交,合同号:1", ShadowToast.getTextOfLatestToast());
		// typed again, the contract opens one lot fewer: the order took its margin
		page.codeEdit.setText("");
		page.codeEdit.setText("100001");
		// 3 is 4 lots minus the 1 just dealt, which shows the margin now reflects the filled
		// order.
		Pages.await(() -> "3".equals(page.holdAmount));
		assertEquals("3", page.holdAmount);
	}

	@Test
	public void theFuturesSettingsAreSavedAndBecomeTheOrderFormsChoices() throws Exception {
		app.login();
		// The cast follows from the type that open is assigned to, so asking for the wrong page
		// number would fail with a ClassCastException here.
		FuturesSettingPage page = app.open(4706);
		((Spinner) page.findViewWithTag("tzttradefutures_setting_fangxiang")).setSelection(1);
		((Spinner) page.findViewWithTag("tzttradefutures_setting_buychangwei")).setSelection(2);
		// Tag 1104 is the save button; the spinner indices 1 and 2 pick 卖出 and 今平仓, as the
		// confirmation text then shows.
		page.findViewWithTag("1104").performClick();
		assertTrue(page.pendingResult.message, page.pendingResult.message.contains("默认买卖方向:卖出\r\n买入默认仓位:今平仓\r\n"));
		// Only after this confirmation are the choices saved and 保存成功 shown.
		page.onDialogResult(4706, 23, "");
		assertTrue(Pages.shown(), Pages.shown().contains("保存成功"));

		// A second instance reads back the saved direction, which proves the choice was persisted
		// and not just kept in the first page's fields.
		FuturesSettingPage again = app.open(4706);
		assertEquals("卖出", ViewHelper.getFieldText(again, "tzttradefutures_setting_fangxiang"));
		// its 下单 opens the order form, which takes them
		again.findViewWithTag("4693").performClick();
		// The tap only queues the page switch, and idle lets it happen.
		Pages.idle();
		// getFormView(null) gives the form now shown, which must be the order form opened by 下单.
		assertTrue(String.valueOf(app.group.getFormView(null)), app.group.getFormView(null) instanceof FuturesOrderForm);
		FuturesOrderForm form = (FuturesOrderForm) app.group.getFormView(null);
		assertEquals("卖出", form.sideSpinner.getSelectedItem());
		assertEquals("今平仓", form.positionSpinner.getSelectedItem());
	}

	@Test
	public void theSecondIconGridOpensThePageItsIconNames() {
		// The grid reports eight icons; index 6 is the one labelled 推送设置.
		EightGridLayout grid = app.open(1289);
		assertEquals(8, grid.count);
		assertEquals("推送设置", grid.btns[6].label.getText().toString());
		grid.btns[6].performClick();
		Pages.idle();
		// The icon's click replaces the container's current view with the push settings page.
		assertTrue(String.valueOf(app.group.currentView), app.group.currentView instanceof ExpressSettingView);
	}

	@Test
	public void theKLinesTimeBoxOpensThatDaysTrend() throws Exception {
		// The code is set both as a parameter and as FormBase stock info, so the trend page and
		// the K-line chart both load 600000.
		AppUtil.setParam("PARAM_STOCKCODE", "600000");
		FormBase.setStockInfo("600000", "", 0);
		// Today's trend is opened first only to record its prevClose, which the historical day's
		// line must later differ from.
		final com.zalravel.android.simple.ui.TrendChartView today = app.open(1627);
		Pages.await(() -> today.prevClose > 0);
		final TechChartView chart = app.open(1004);
		// A pendingCount above 1 means the K-line rows have arrived, so a tap can land on a day.
		Pages.await(() -> chart.pendingCount > 1);
		// a tap sets the cross on a day; drawn, it has its 分时 box, which a touch opens
		touch(chart, MotionEvent.ACTION_DOWN, 240, 200);
		touch(chart, MotionEvent.ACTION_UP, 240, 200);
		// Drawing into a 480 by 800 bitmap is what fills buttonRects; before a draw the 分时 box has
		// no position to touch.
		chart.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		// Index 4 of buttonRects is the 分时 box, and the point 1 pixel inside its corner keeps the
		// touch within the rectangle.
		touch(chart, MotionEvent.ACTION_DOWN, chart.buttonRects[4].left + 1, chart.buttonRects[4].top + 1);
		Pages.idle();
		final HistoryTrendPanel panel = (HistoryTrendPanel) app.group.currentView;
		final long[] dates = chart.getPriceDates();
		// The panel's title is the date of the row the cross is on, read from the same
		// getPriceDates array.
		assertEquals(String.valueOf(dates[chart.cursorRow]), panel.formInfo.title);
		Pages.await(() -> panel.trendView.pendingCount > 0);
		// The loaded day carries 241 trend points.
		assertEquals(241, panel.trendView.pendingCount);
		final long close = panel.trendView.prevClose;
		// that day's line, not today's (the page's refresh asks for that day again)
		Pages.idle();
		assertTrue(panel.trendView.prevClose != today.prevClose);

		((Button) panel.trendButtons.get(0)).performClick();
		// The first trend button (前一日) loads the previous day, and the wait ends when its
		// prevClose replaces the one recorded above.
		Pages.await(() -> panel.trendView.prevClose != close);
		// The title moves to the date one row before the cross, dates[cursorRow - 1].
		assertEquals(String.valueOf(dates[chart.cursorRow - 1]), panel.formInfo.title);
		assertTrue(panel.trendView.prevClose != close);
	}

	@Test
	public void theGreenSoftwareListShowsTheAppsLoadsMoreAndATapOffersTheDownload() throws Exception {
		final GreenSoftwarePage page = app.open(1285);
		// The adapter is created only when the list's answer arrives, so both the null check and
		// the count are awaited.
		Pages.await(() -> page.listAdapter != null && page.listAdapter.getCount() > 0);
		// the first ten of the list's twelve apps, each its name and introduction
		assertEquals(10, page.listAdapter.getCount());
		// getView with a null convertView builds a new row, whose texts are the app's name and
		// introduction, each ending in a newline.
		View row = page.listAdapter.getView(1, null, page.listView);
		assertEquals("理财计算器\n存款、基金定投与房贷的收益计算\n", Pages.texts(row));
		// scrolled to the end, the list asks for the rest and adds them
		Pages.idle();
		((android.widget.AbsListView.OnScrollListener) org.robolectric.util.ReflectionHelpers.getField(page.listView, "mOnScrollListener"))
				.onScrollStateChanged(page.listView, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The rest of the list arrives asynchronously, raising the count from 10 to the full 12.
		Pages.await(() -> page.listAdapter.getCount() > 10);
		assertEquals(12, page.listAdapter.getCount());
		assertEquals("公告精选\n上市公司重要公告摘要\n", Pages.texts(page.listAdapter.getView(11, null, page.listView)));

		// a tap on a row of the first page shows the app with its details; 下载软件 opens its download address
		page.listView.performItemClick(page.listAdapter.getView(1, null, page.listView), 1, 1);
		assertTrue(Pages.shown(), Pages.shown().contains("理财计算器\n存款、基金定投与房贷的收益计算\n存款、基金定投与房贷的收益计算"));
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Pages.idle();
		// The download goes out as an activity intent whose data string is the app's address.
		android.content.Intent open = org.robolectric.Shadows.shadowOf(app.activity).getNextStartedActivity();
		assertEquals("http://127.0.0.1/soft/lccalc.apk", open.getDataString());
	}

	@Test
	public void theSecondGreenSoftwareListOpenedDirectlyShowsItsOwnApps() throws Exception {
		final GreenSoftwarePage page = app.open(1286);
		// secondAdapter and secondListView are private, so they are read by reflection; opening
		// 1286 fills the second adapter instead of listAdapter.
		Pages.await(() -> org.robolectric.util.ReflectionHelpers.getField(page, "secondAdapter") != null
				&& ((android.widget.BaseAdapter) org.robolectric.util.ReflectionHelpers.getField(page, "secondAdapter")).getCount() > 0);
		android.widget.BaseAdapter list = org.robolectric.util.ReflectionHelpers.getField(page, "secondAdapter");
		// list 1 (Direction 1) holds two apps, not the first list's twelve
		assertEquals(2, list.getCount());
		assertEquals("手机安全卫士\n查杀病毒，保护交易账户安全\n", Pages.texts(list.getView(0, null, (ViewGroup) org.robolectric.util.ReflectionHelpers.getField(page, "secondListView"))));
	}

	/**
	 * Sends one touch event at the given point with the current uptime as both its down time and
	 * its event time, and meta state 0.
	 */
	private static void touch(View view, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}
}
