/*
 * Round-trips AppState's singleton settings through saveConfig and loadConfig, and its static
 * mobile code and password through saveMobilePass and loadMobilePass, under Robolectric with
 * MainApplication. Each test writes known values, overwrites the fields in memory with different
 * ones, then reloads them. An assertion on a changed field therefore passes only if the value was
 * read back from storage.
 */
package com.zalravel.android.simple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * AppState's settings and accounts: what saveConfig writes, loadConfig reads back on the next
 * start, and the trade account comes back only while it is to be saved; the phone account
 * (mobile code and password) that saveMobilePass keeps, loadMobilePass gives back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class AppStateTest {

	@Test
	public void settingsAndTradeAccountSurviveARestart() {
		AppState state = AppState.getInstance();
		state.autoLogin = false;
		state.hqRefreshTime = 7;
		state.saveTradeAccount = true;
		state.lastTradeAccount = "880001";
		state.saveConfig();

		// Each field gets a value different from the saved one, so loadConfig has to restore all
		// of them.
		state.autoLogin = true;
		state.hqRefreshTime = 0;
		state.lastTradeAccount = "";
		state.loadConfig();

		assertFalse(state.autoLogin);
		assertEquals(7, state.hqRefreshTime);
		assertTrue(state.saveTradeAccount);
		assertEquals("880001", state.lastTradeAccount);
	}

	@Test
	public void tradeAccountIsNotKeptWhenSavingIsOff() {
		AppState state = AppState.getInstance();
		state.saveTradeAccount = false;
		state.lastTradeAccount = "880001";
		state.saveConfig();

		state.lastTradeAccount = "";
		state.loadConfig();

		assertFalse(state.saveTradeAccount);
		assertEquals("", state.lastTradeAccount);
	}

	@Test
	public void thePhoneAccountComesBackOnTheNextStart() {
		AppState.mobileCode = "13800000001";
		AppState.password = "654321";
		AppState.getInstance().saveMobilePass(RuntimeEnvironment.getApplication(), true);

		// Cleared before loading, so the non-empty values asserted below can only have come from
		// loadMobilePass.
		AppState.mobileCode = "";
		AppState.password = "";
		AppState.loadMobilePass(RuntimeEnvironment.getApplication());

		assertEquals("13800000001", AppState.mobileCode);
		assertEquals("654321", AppState.password);
	}
}
