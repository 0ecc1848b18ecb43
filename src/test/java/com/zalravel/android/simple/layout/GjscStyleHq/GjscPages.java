/*
 * Sets up what page tests run on: a MainActivity whose content is a LinearLayout holding a
 * registered PhoneViewGroup, plus a MainLayoutController. All four AppUtil network channels point
 * at one BrokerServer on a free port. A test builds one instance, drives pages through group,
 * calls await to pump the main looper until a reply from the server's thread has been applied, and
 * calls stop() to close the server. texts and shownMessage turn visible TextView contents into
 * newline-separated strings for contains checks.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.os.Looper;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.MainLayoutController;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.app.TztNetWork;
import com.zalravel.stub.server.BrokerServer;

import org.robolectric.Robolectric;

/**
 * What the tests of this part's pages share: the app's state on a running activity with the
 * phone view group registered (as MainActivity sets it up), its channels pointed at the broker
 * stand-in on a free port, and a wait for the answers to come back on the main thread.
 */
public class GjscPages {
	public final BrokerServer server;
	public final Activity activity;
	public final PhoneViewGroup group;

	public GjscPages() throws Exception {
		// Port 0 lets the server take any free port; port() later tells the channel which one it
		// got.
		server = new BrokerServer(0);
		// MainActivity's own set-up of its container, phone view group and page host, without the
		// start's layout thread (which opens the first form)
		MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
		activity = main;
		// AppState's fields are static, so each constructor replaces the activity and the
		// registered view left by the previous test.
		AppState.activity = main;
		AppState state = AppState.getInstance();
		LinearLayout container = new LinearLayout(main);
		container.setId(View.generateViewId());
		group = new PhoneViewGroup(main);
		group.setId(View.generateViewId());
		// -1 is MATCH_PARENT for width and height, so the group fills the container.
		container.addView(group, new LinearLayout.LayoutParams(-1, -1));
		main.setContentView(container);
		state.registerView(group);
		// The controller takes the ids generated above, so both the container and the group must
		// have their ids before this line.
		main.pageHost = new MainLayoutController(main, container.getId(), group.getId(), View.NO_ID, 2004);
		state.debugMode = false;
		TztNetWork.Channel channel = new TztNetWork.Channel(activity.getApplicationContext(),
				"127.0.0.1:" + server.port(), 0, 0);
		AppUtil.hqNetwork = channel;
		AppUtil.jyNetwork = channel;
		AppUtil.jhNetwork = channel;
		AppUtil.zxNetwork = channel;
	}

	/** Runs the main looper (its clock too) until done says so (answers arrive from the server's thread). */
	public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Gives up after 20 s of wall time. Each round advances the main looper's clock by 100 ms,
		// so posted and delayed work runs, then sleeps 10 ms so the server's thread can deliver.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(10);
		}
		// Asking once more after the loop lets a condition that turned true in the last round
		// pass; any other ending fails with the message.
		assertTrue("no answer in time", done.getAsBoolean());
	}

	/** The texts of the last dialog on screen, after the posted work has run ("" when none shows); a later one closed since (a wait) does not hide it. */
	public static String shownMessage() {
		shadowOf(Looper.getMainLooper()).idle();
		java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
		// Scans from newest to oldest and returns the first dialog still showing.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return texts(shown.get(i).getWindow().getDecorView());
			}
		}
		return "";
	}

	/** Every text that view shows, one a line. */
	public static String texts(android.view.View view) {
		StringBuilder out = new StringBuilder();
		// A view that is not VISIBLE contributes nothing, and neither do its children, so text on
		// hidden panels never matches.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Buttons and EditTexts are TextViews too, so their text is included. A view's own text
		// comes before its children's, depth first in child order.
		if (view instanceof android.widget.TextView) {
			out.append(((android.widget.TextView) view).getText()).append('\n');
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	public void stop() {
		server.stop();
	}
}
