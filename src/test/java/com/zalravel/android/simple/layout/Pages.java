/*
 * Sets up what the page tests share. It builds a Robolectric activity and marks AppState as past
 * the phone login. It points all four AppUtil network channels at a BrokerServer on a free local
 * port, then registers a PhoneViewGroup as the activity's content. The constructor must run before
 * open or login, and stop must run after each test because the AppState and AppUtil statics
 * outlive it. idle and await drive the main looper. shown, showed, confirm and choose read and act
 * on dialogs. texts, readable and differ inspect what a page shows.
 */
package com.zalravel.android.simple.layout;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.app.TztNetWork;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.stub.server.BrokerServer;

import java.time.Duration;

import org.robolectric.Robolectric;

/**
 * What the page tests share: the app's state on a running activity with the phone view group
 * registered (as MainActivity sets it up), past the phone login, its channels pointed at a broker
 * stand-in of the test's own; pages opened through PageStack, a trade session, the answers awaited.
 */
final class Pages {
	/**
	 * Port 0 lets the system pick a free port, and the channels read it back through
	 * server.port().
	 */
	final BrokerServer server;
	final Activity activity;
	final ViewGroupBase group;
	/**
	 * Field initializers run before the constructor body, so these capture the channels in place
	 * before the fixture replaces them; stop puts them back.
	 */
	private final TztNetWork.Channel savedQuote = AppUtil.hqNetwork;
	private final TztNetWork.Channel savedTrade = AppUtil.jyNetwork;
	private final TztNetWork.Channel savedJh = AppUtil.jhNetwork;
	private final TztNetWork.Channel savedZx = AppUtil.zxNetwork;

	Pages() throws Exception {
		server = new BrokerServer(0);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppState.activity = activity;
		AppState.getInstance();
		// past the phone login, as PhoneLoginView leaves it
		AppState.forceFlag = true;
		// The quote and trade channels both reach the same local server. The jh and zx channels
		// share the trade channel object itself.
		AppUtil.hqNetwork = new TztNetWork.Channel(activity, "127.0.0.1:" + server.port(), 0, 0);
		AppUtil.jyNetwork = new TztNetWork.Channel(activity, "127.0.0.1:" + server.port(), 1, 0);
		AppUtil.jhNetwork = AppUtil.zxNetwork = AppUtil.jyNetwork;
		// The token is emptied so no earlier session carries over; login fills it and asserts that
		// it is non-empty.
		LinkRequest.token = "";
		// Runs the work the setup posted before the view group is created.
		idle();
		group = new PhoneViewGroup(activity);
		// The group becomes the activity's content so it is attached. Registering it with AppState
		// lets popups and page switches reach it.
		activity.setContentView(group);
		AppState.getInstance().registerView(group);
	}

	void stop() {
		// Only the statics set here are reset; tests that change other statics restore those
		// themselves.
		server.stop();
		AppUtil.hqNetwork = savedQuote;
		AppUtil.jyNetwork = savedTrade;
		AppUtil.jhNetwork = savedJh;
		AppUtil.zxNetwork = savedZx;
		AppState.forceFlag = false;
		AppState.tradeLoggedIn = false;
		AppState.mobileCode = "";
	}

	static void idle() {
		// idleFor moves the looper clock forward by 500 ms, so delayed posts due within that time
		// run too, not only those due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The texts of the last dialog a page showed (its message and views), or "". */
	static String shown() {
		// Pending work runs first, so a dialog that posted code shows is in place before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		if (dialog instanceof android.app.AlertDialog) {
			// An AlertDialog's message comes first. Then every TextView in its window is appended,
			// each followed by a newline.
			text.append(shadowOf((android.app.AlertDialog) dialog).getMessage());
		}
		texts(dialog.getWindow().getDecorView(), text);
		return text.toString();
	}

	/** Whether a dialog that a page showed (any of them, even one closed since) says text. */
	static boolean showed(String text) {
		shadowOf(Looper.getMainLooper()).idle();
		// getShownDialogs lists every dialog shown during the test, closed ones included, so an
		// answer dialog already dismissed still counts.
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			StringBuilder shown = new StringBuilder();
			if (dialog instanceof android.app.AlertDialog) {
				shown.append(shadowOf((android.app.AlertDialog) dialog).getMessage());
			}
			texts(dialog.getWindow().getDecorView(), shown);
			if (shown.indexOf(text) >= 0) {
				return true;
			}
		}
		return false;
	}

	/** Taps the shown dialog's 确定, through the button's own listener. */
	static void confirm() {
		shadowOf(Looper.getMainLooper()).idle();
		java.util.ArrayList<View> ok = new java.util.ArrayList<View>();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
				.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick();
	}

	/** Taps row N of the shown chooser (an item list dialog), as its list's item click does. */
	static void choose(int row) {
		shadowOf(Looper.getMainLooper()).idle();
		android.app.AlertDialog dialog = null;
		// the latest chooser shown (a page may show its progress dialog after it)
		for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (shown instanceof android.app.AlertDialog && ((android.app.AlertDialog) shown).getListView() != null) {
				dialog = (android.app.AlertDialog) shown;
			}
		}
		// getChildAt counts only the rows currently laid out, so row must be one of them.
		dialog.getListView().performItemClick(dialog.getListView().getChildAt(row), row, row);
	}

	/** The texts of a view and of the views inside it, one a line. */
	static String texts(View view) {
		StringBuilder text = new StringBuilder();
		texts(view, text);
		return text.toString();
	}

	/**
	 * TextViews, which include buttons and fields, give their text. Groups are searched in child
	 * order, and other views add nothing.
	 */
	private static void texts(View view, StringBuilder text) {
		if (view instanceof android.widget.TextView) {
			text.append(((android.widget.TextView) view).getText()).append('\n');
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				texts(((android.view.ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/**
	 * Whether the text view's colour reads on its background (a solid colour, or a plain picture's
	 * middle): opaque, and far from it in its three channels.
	 */
	static boolean readable(android.widget.TextView text, View under) {
		android.graphics.drawable.Drawable d = under.getBackground();
		android.graphics.Bitmap p = d instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) d).getBitmap() : null;
		// The background is either a solid ColorDrawable's colour or the middle pixel of a
		// BitmapDrawable.
		int b = p == null ? ((android.graphics.drawable.ColorDrawable) d).getColor() : p.getPixel(p.getWidth() / 2, p.getHeight() / 2);
		return differ(text.getCurrentTextColor(), b);
	}

	/** Whether a text colour reads on a background colour: opaque, and far from it in its three channels. */
	static boolean differ(int t, int b) {
		// The text must be fully opaque, and the absolute RGB differences must sum above 250; the
		// background's alpha is ignored. For example, black on white gives 765 and passes, while
		// (200,200,200) on white gives 3×55 = 165 and fails.
		return android.graphics.Color.alpha(t) == 255 && Math.abs(android.graphics.Color.red(t) - android.graphics.Color.red(b))
				+ Math.abs(android.graphics.Color.green(t) - android.graphics.Color.green(b))
				+ Math.abs(android.graphics.Color.blue(t) - android.graphics.Color.blue(b)) > 250;
	}

	/** Lets the answers of the requests in flight come back to the page. */
	static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		// The deadline is ten seconds, and the 10 ms sleeps give the server's threads time to
		// answer. On timeout the method just returns, so the caller's assert reports the failure.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * A trade session with the stand-in's account: the login request (100) sent on the app's
	 * trade channel, its token kept by LinkRequest, the session marked as a login page marks it.
	 */
	void login() throws Exception {
		// onLinkAnswer adds to this list on the main looper, which await keeps running.
		final java.util.List<LinkRequest> answers = new java.util.ArrayList<LinkRequest>();
		LinkRequest request = new LinkRequest(100, 1, new com.zalravel.android.simple.base.PageView() {
			@Override
			public View getHostView() {
				return null;
			}

			@Override
			public byte[] buildRequest(LinkRequest r) {
				// The account and password are put on the request itself; the method returns null.
				r.put("account", "880001");
				r.put("password", "123456");
				return null;
			}

			@Override
			public void onLinkAnswer(LinkRequest r) {
				answers.add(r);
			}
		});
		request.send();
		await(() -> !answers.isEmpty());
		// A non-empty token shows the server answered the login, since the constructor emptied it.
		assertTrue("trade login", LinkRequest.token.length() > 0);
		// Sets the flags a login page sets, so trade pages open as in a logged-in session.
		AppState.mobileCode = "13800138000";
		AppState.tradeLoggedIn = true;
	}

	/** Opens a page the way PageStack opens it, in the group's bounds. */
	@SuppressWarnings("unchecked")
	<T extends View> T open(int page) {
		// as the group opens a page (onPageItemClick), the page loading its data (bLoadData false)
		View view = group.dispatcher.createPage(activity, group, page, new Bounds(0, 0, 480, 800), false, true);
		// A null view means the dispatcher knows no page for the id, and the message names that
		// id.
		assertNotNull("page " + page, view);
		group.onViewAdded(view, String.valueOf(page));
		idle();
		// The cast is unchecked, so a wrong T fails with a ClassCastException at the caller's
		// assignment.
		return (T) view;
	}
}
