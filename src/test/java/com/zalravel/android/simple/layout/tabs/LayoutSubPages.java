/*
 * Shared harness for the layout page tests. The constructor starts a BrokerServer on a free port,
 * sets up an activity with the phone or tablet view group registered in AppState, and points all
 * four network channels at the server. It then lays the group out and records the content bounds
 * that pages are built with. Pages are shown through show or config; await and idle run the main
 * looper so posted work and server answers land. texts and find walk a view tree. stop must run
 * after each test to handle late answers and stop the timer and server.
 */
package com.zalravel.android.simple.layout.tabs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.app.TztNetWork;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.stub.server.BrokerServer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * What the tests of the layout-sub pages share: the app's state on a running activity with the
 * phone's or the tablet's view group registered (as MainActivity sets it up), the channels pointed at the broker
 * stand-in on a free port, a page built the way the app builds it, and the texts it shows.
 */
public class LayoutSubPages {
	/**
	 * Port 0 lets the server pick a free port, read back through port().
	 */
	public final BrokerServer server;
	public final Activity activity;
	public final ViewGroupBase group;
	public Bounds bounds;

	public LayoutSubPages() throws Exception {
		this(false);
	}

	/** pad: the tablet's view group (MainActivity's, with the UI config off), else the phone's. */
	public LayoutSubPages(boolean pad) throws Exception {
		server = new BrokerServer(0);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Set before getInstance, because the state reads the activity.
		AppState.activity = activity;
		AppState state = AppState.getInstance();
		group = pad ? new PadViewGroup(activity) : new PhoneViewGroup(activity);
		activity.setContentView(group);
		state.registerView(group);
		TztNetWork.Channel channel = new TztNetWork.Channel(activity.getApplicationContext(),
				"127.0.0.1:" + server.port(), 0, 0);
		AppUtil.hqNetwork = channel;
		// One channel serves quote, trade and the other two channels alike, so every request
		// reaches the local server.
		AppUtil.jyNetwork = channel;
		AppUtil.jhNetwork = channel;
		AppUtil.zxNetwork = channel;
		// The view group lays out its areas and opens the first form, as MainActivity's layout
		// handler has it do; a user who has not signed in gets the phone sign-in page.
		AppState.forceFlag = false;
		// Lays out a 480 x 800 screen and opens form 2001; idle lets that open run.
		group.layoutRects(new Bounds(0, 0, 480, 800), 2001);
		idle();
		// signed in on that page (PhoneLoginView, its own part's test): the pages below open
		AppState.forceFlag = true;
		// Falls back to a 480 x 700 area when the group set no content rect.
		bounds = group.contentRect != null ? new Bounds(group.contentRect) : new Bounds(0, 0, 480, 700);
	}

	/** The page of this code as the configuration builds it (pad flags: no phone page, main page or not). */
	public View config(int code, boolean mainPage) {
		View page = AppState.config.createView(activity, group, code, bounds, false, mainPage);
		show(page);
		return page;
	}

	/** Puts the page in the view group as the current page, as the group shows an opened page. */
	public <T extends View> T show(T page) {
		// Set before addView, so the page counts as current when it is attached.
		group.currentView = page;
		group.addView(page);
		idle();
		return page;
	}

	public static void idle() {
		// Runs posted tasks without moving the clock, so delayed posts stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done says so (answers arrive from the server's thread). */
	public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Ten seconds of wall time; the clock must be real because answers come from another
		// thread.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// the clock moves on too, so posted frames lay the lists out
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			// The sleep gives the server's thread time to answer between looper runs.
			Thread.sleep(10);
		}
		// Checked once more after the loop, so an answer landing at the deadline still passes.
		assertTrue("no answer in time", done.getAsBoolean());
	}

	/** The texts of the text views under view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	/** The first text view under view that shows text, or null. */
	public static TextView find(View view, String text) {
		// Whole-text match, depth first, with a parent checked before its children; the first
		// match wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Preorder walk: a parent's text comes before its children's, and empty texts are kept.
	 */
	private static void collect(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/**
	 * Idles the looper repeatedly for ms of wall time, so answers arriving in that window are
	 * handled.
	 */
	private static void drain(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(10);
		}
	}

	/** The answers still on their way come in first; the group's refresh timer stops with the test. */
	public void stop() throws InterruptedException {
		drain(500);
		if (group.timer != null) {
			group.timer.cancel();
		}
		server.stop();
		// Drained again so work posted while the server shut down also runs before the next test.
		drain(500);
	}
}
