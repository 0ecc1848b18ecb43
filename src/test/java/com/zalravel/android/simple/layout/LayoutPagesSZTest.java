package com.zalravel.android.simple.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.FormBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Quote pages of files S to Z opened the way PageStack opens them: the news of a stock (1021)
 * lists the items the server holds for the stock's code and opens the tapped one; the quote
 * settings (1015) keep the refresh interval chosen in their list when saved; the version page
 * (1019) shows the version and calls the service number.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutPagesSZTest {
	private Pages app;
	private String savedCode;

	@Before
	public void start() throws Exception {
		app = new Pages();
		savedCode = FormBase.stockCode;
	}

	@After
	public void stop() {
		FormBase.stockCode = savedCode;
		app.stop();
	}

	@Test
	public void aStocksNewsListsItsItemsAndOpensTheTappedOne() throws Exception {
		FormBase.stockCode = "600000";
		final StockListPage page = app.open(1021);
		final ListView list = page.listView4;
		Pages.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(Pages.texts(row), Pages.texts(row).contains("浦发银行:2026年第三季度报告"));

		list.performItemClick(row, 0, 0);
		Pages.idle();
		assertTrue(String.valueOf(app.group.currentView), app.group.currentView instanceof MenuListPage);
	}

	/** The first shown text view of a page whose text ends with the given text. */
	private static TextView endingWith(View view, String end) {
		if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(end)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = endingWith(((ViewGroup) view).getChildAt(i), end);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void theQuoteSettingsKeepTheChosenIntervalWhenSaved() throws Exception {
		SettingsView page = app.open(1015);
		TextView interval = endingWith(page, "秒");
		interval.performClick();
		// the interval list: 5, 10, 15, ... seconds
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		Pages.idle();
		assertEquals("  15秒", endingWith(page, "秒").getText().toString());

		endingWith(page, "确定").performClick();
		assertEquals(15, AppState.hqRefreshTime);
		assertEquals("行情设置成功,请重启软件", page.pendingResult.message);
	}

	@Test
	public void theVersionPageShowsTheVersionAndCallsTheServiceNumber() throws Exception {
		VersionInfoPage page = app.open(1019);
		assertTrue(Pages.texts(page), Pages.texts(page).contains("版本号\n1.0"));
		endingWith(page, "95500").performClick();
		Intent call = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:95500", call.getDataString());
	}
}
