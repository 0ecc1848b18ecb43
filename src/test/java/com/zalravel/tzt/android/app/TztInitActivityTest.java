/*
 * Three splash-screen tests. The first checks that the start page is loaded through the local web
 * server once its assets are copied, and that the main screen follows after five looper seconds.
 * The second checks that back finishes the activity and kills the process. The third checks that a
 * version-check answer from a PacketServer shows an update dialog whose positive button opens the
 * download address.
 */
package com.zalravel.tzt.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.zalravel.android.simple.app.TztNetWork;
import com.zalravel.android.simple.web.LocalWebServer;
import com.zalravel.cert.android.app.ConfigUtils;
import com.zalravel.cert.android.app.LocalServers;
import com.zalravel.cert.android.app.MainActivity;
import com.zalravel.cert.android.app.PacketServer;
import com.zalravel.tzt.android.config.AppConfig;
import com.zalravel.tzt.android.util.resource.ResourceHelper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class TztInitActivityTest {

	@After
	public void stopTheLocalServer() {
		LocalServers.stop();
	}

	@Test
	public void splashLoadsTheStartPageThenOpensTheMainScreen() throws Exception {
		TztInitActivity splash = Robolectric.buildActivity(TztInitActivity.class).setup().get();
		assertNotNull(splash.findViewById(ResourceHelper.getId(splash, "tztinitview")));
		// Only the load request is checked here; the asset copy may still be running, which the
		// loop below waits for.
		assertEquals(LocalWebServer.getBaseUrl() + "/kh/index.htm",
				shadowOf(splash.webView.getCurWebView()).getLastLoadedUrl());
		File copied = new File(splash.getFilesDir(), "kh/index.htm");
		// Up to 250 polls of 20 ms, about 5 seconds; the assertion after it fails if the copy
		// takes longer.
		for (int i = 0; i < 250 && !copied.exists(); i++)
			Thread.sleep(20); // the asset copy thread
		assertTrue(copied.exists());
		// the app's local web server serves it
		try (InputStream page = new URL(LocalWebServer.getBaseUrl() + "/kh/index.htm").openStream()) {
			assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<title>手机开户</title>"));
		}

		// Moves the looper clock 5 seconds ahead, which fires the splash's delayed start of the
		// main screen.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("TztInitActivity", next.getStringExtra("fromintent"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backLeavesTheApp() {
		TztInitActivity splash = Robolectric.buildActivity(TztInitActivity.class).setup().get();
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
		// ShadowProcess records killProcess instead of ending the JVM, so the test can check for
		// it.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void anUpdateAnswerShowsTheUpdateDialog() throws Exception {
		// Every packet gets the same answer: ErrorNo 0, UpdateSign 1, and a message echoing the
		// request's Version field.
		try (PacketServer server = new PacketServer(request -> {
			TztNetWork.Response answer = new TztNetWork.Response();
			answer.put("ErrorNo", "0");
			answer.put("UpdateSign", "1");
			answer.put("ErrorMessage", "有新版本 " + request.getString("Version"));
			answer.put("UpdateAddr", "http://127.0.0.1/update.apk");
			return answer;
		})) {
			AppConfig.setContext(RuntimeEnvironment.getApplication());
			ConfigUtils.getUpdateUrl().setAddress("127.0.0.1:" + server.port());
			// A static flag, turned on only for this test and reset in finally, so other tests
			// skip the version check.
			ConfigUtils.needVersionCheck = true;
			TztInitActivity splash = Robolectric.buildActivity(TztInitActivity.class).setup().get();
			AlertDialog dialog = null;
			// The check's request and answer run on another thread, so the looper is polled up to
			// 250 times until a dialog appears.
			for (int i = 0; i < 250 && dialog == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
				dialog = ShadowAlertDialog.getLatestAlertDialog();
			}
			assertNotNull(dialog);
			// 1.0 is the Version the app sent, echoed back in the server's message.
			assertEquals("有新版本 1.0", shadowOf(dialog).getMessage().toString());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The positive button starts an activity whose data is the UpdateAddr.
			assertEquals("http://127.0.0.1/update.apk", shadowOf(splash).getNextStartedActivity().getDataString());
		} finally {
			ConfigUtils.needVersionCheck = false;
		}
	}
}
