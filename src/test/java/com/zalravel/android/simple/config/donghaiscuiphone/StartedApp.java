/*
 * Sets up shared static app state once per test, then starts MainActivity under Robolectric for
 * one page at a time and pumps the main looper so replies from the server's thread get delivered.
 * Tests call the constructor, then open and close per page, then stop, which also clears the
 * static AppState flags and menu data so they do not carry into the next test.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.TztNetWork;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.stub.server.BrokerServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the config and chart page tests share: the broker-server stand-in on a free port with the
 * app's quote and trade channels pointed at it, 600000 as the stock picked last (a list's row or
 * the search does both), the phone login passed; each page opened by starting MainActivity on it.
 */
public class StartedApp {
	public final BrokerServer server;
	private ActivityController<MainActivity> activity;

	public StartedApp() throws Exception {
		// Port 0 lets the server take a free port, which server.port() then reports.
		server = new BrokerServer(0);
		// Both channels go to the same local server and differ only in their third argument.
		AppUtil.hqNetwork = new TztNetWork.Channel(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.port(), 0, 0);
		AppUtil.jyNetwork = new TztNetWork.Channel(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.port(), 1, 0);
		AppUtil.setParam("PARAM_STOCKCODE", "600000");
		FormBase.setStockInfo("600000", "", 0);
		// what the phone login (PhoneLoginView) sets once it has passed
		AppState.forceFlag = true;
	}

	/** Starts the app on a page, and lets its requests come back. */
	public View open(int page) {
		MainActivity.launchPage = page;
		activity = Robolectric.buildActivity(MainActivity.class).setup();
		// This is a fixed 2000 ms of pumping, not a wait on any condition.
		idle(2000);
		// A MyScrollView wrapper is unwrapped so callers get the page's own content view.
		return MainActivity.getViewGroup().currentView instanceof MyScrollView ? ((MyScrollView) MainActivity.getViewGroup().currentView).contentView : MainActivity.getViewGroup().currentView;
	}

	/** Ends the activity the last page opened in. */
	public void close() {
		if (activity != null) {
			// Nulling the field makes a second close do nothing.
			activity.pause().stop().destroy();
			activity = null;
		}
	}

	public void stop() {
		close();
		AppState.forceFlag = false;
		AppState.tradeLoggedIn = false;
		AppState.group4000Enabled = false;
		// the quote menu this app fetched and its version (kept in its files, which the next test's app starts without)
		AppState.menuLoaded = false;
		AppState.getInstance().hqMenuVersion = "";
		server.stop();
	}

	/** Runs the main looper until done holds (10 s at most), so the answers a page awaits come in. */
	public static void await(java.util.function.BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		// done is checked before each pump, so an already-true condition returns at once, and a
		// timeout just returns without failing.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			idle(0);
		}
	}

	/** Runs the main looper for the given time, so answers from the server's thread come in. */
	public static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		// The do-while means idle(0) still pumps once and sleeps 20 ms, and an interrupt ends the
		// wait early.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}
}
