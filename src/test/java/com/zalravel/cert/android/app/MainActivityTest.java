/*
 * Runs MainActivity under Robolectric against the local web server. It checks the start page, the
 * page actions handed to the URL dispatcher, and the answers the server gives to page requests.
 * Most steps idle the main looper after acting, so work the app posted there runs before the
 * checks. Requests to the local server are made on another thread while the test thread keeps
 * idling. The local server is stopped after each test.
 */
package com.zalravel.cert.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.web.LocalWebServer;
import com.zalravel.stub.server.BrokerServer;
import com.zalravel.tzt.android.app.TztSelfPhoto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.concurrent.CompletableFuture;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void stopTheLocalServer() {
		LocalServers.stop();
	}
	/**
	 * Built from getBaseUrl when the class loads; every expected start-page address below extends
	 * it.
	 */
	private static final String START = LocalWebServer.getBaseUrl() + "/kh/index.htm";

	private MainActivity start() {
		Intent intent = new Intent().putExtra("fromintent", "TztInitActivity");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Idling runs whatever the setup posted to the main looper before the test reads the
		// activity.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private void open(MainActivity main, String url) {
		main.webView.getTztWebViewDealUrlData().onWebClientUrlLis(url);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String lastUrl(MainActivity main) {
		// The shadow web view records the last URL handed to it; the page reloads below are
		// checked against it.
		return shadowOf(main.webView.getCurWebView()).getLastLoadedUrl();
	}

	@Test
	public void showsTheTitleBarAndTheStartPageOfTheLocalServer() {
		MainActivity main = start();
		assertEquals("手机开户", main.titleBar.getTitleViewParam().getText());
		assertEquals(START, main.webView.getCurrWebTag());
		// The app state's connector must be the very object ConfigUtils.getWebServer returns.
		assertSame(ConfigUtils.getWebServer(), AppState.getInstance().connector);
		// back on the start page asks whether to leave the account opening
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A page's request to the local web server, answered while the main looper runs. */
	private static JSONObject get(String path) throws Exception {
		// The fetch runs on another thread because, per the method's note, the answer comes only
		// while the main looper runs, and this thread must keep idling it. The IOException is
		// wrapped because the supplier cannot throw a checked exception.
		CompletableFuture<String> answer = CompletableFuture.supplyAsync(() -> {
			try (InputStream in = new URL(LocalWebServer.getBaseUrl() + path).openStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		// Up to 500 rounds of 20 ms, about ten seconds. answer.get then returns the body, or
		// rethrows the fetch's failure wrapped in an ExecutionException.
		for (int i = 0; i < 500 && !answer.isDone(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return new JSONObject(answer.get());
	}

	@Test
	public void thePagesActionGoesToTheBrokerAndItsLocalValuesComeBack() throws Exception {
		BrokerServer broker = new BrokerServer(0);
		try {
			MainActivity main = start();
			ConfigUtils.getRequestServer().setAddress("127.0.0.1:" + broker.port());
			// the phone is on Wi-Fi
			NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
			// The type name is set by reflection; the local answers below report it in lower case
			// as wifi.
			ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
			ConnectivityManager network = main.getSystemService(ConnectivityManager.class);
			shadowOf(network).setActiveNetworkInfo(wifi);
			shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
			// The start page with cert=1 is loaded first, so the requests below come from an open
			// page.
			open(main, START + "?cert=1");
			JSONObject answer = get("/reqxml?action=32060&funcNO=501570&user_id=u9");
			// The reqxml answer's fields come back under upper-cased keys, as the reqlocal ones
			// do.
			assertEquals("0", answer.getString("ERRORNO"));
			assertEquals("1", answer.getString("LOCATION"));
			JSONObject local = get("/reqlocal?maxcount=&tztnettype=&surfmethod=");
			assertEquals("30", local.getString("MAXCOUNT"));
			assertEquals("wifi", local.getString("TZTNETTYPE"));
			assertEquals("wifi", local.getString("SURFMETHOD"));
		} finally {
			broker.stop();
		}
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // as the start command runs the app: decodeFile reads the file's descriptor (surefire's --add-opens java.io)
	public void aPhotoActionTakesThePhotoAndReloadsThePage() throws Exception {
		MainActivity main = start();
		// The inner query's ampersand is escaped as %26, so type and val stay inside the url value
		// instead of becoming parameters of the action.
		open(main, "http://action:10010/?url=/kh/index.htm?type=1%26val=idcard.jpg");
		// With type 1 the first button of the choice dialog starts the camera; with type 3, in the
		// next test, the same button starts a gallery pick.
		ViewGroup choice = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((Button) ((ViewGroup) choice.getChildAt(0)).getChildAt(0)).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(TztSelfPhoto.class.getName(), camera.intent.getComponent().getClassName());
		// The camera intent names the path to save to; the test writes a 40 by 30 JPEG there as
		// the camera's result.
		File photo = new File(camera.intent.getStringExtra("savepath"));
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		// The result handler copies the photo into the files folder under the val name.
		assertTrue(new File(main.getFilesDir(), "idcard.jpg").exists());
		// The reloaded address is the start page with the inner query, followed by a second val
		// that carries the file name.
		assertEquals(START + "?type=1&val=idcard.jpg&val=idcard.jpg", lastUrl(main));
	}

	@Test
	public void aPickedPhotoIsCopiedUnderTheGivenName() throws Exception {
		MainActivity main = start();
		open(main, "http://action:10010/?url=/kh/index.htm?type=3%26val=card.jpg");
		// The same first button, here with type 3, is expected to start a gallery pick.
		ViewGroup choice = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((Button) ((ViewGroup) choice.getChildAt(0)).getChildAt(0)).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// The picked image lives in the cache folder and is returned as a file URI in the result's
		// data.
		File picked = new File(main.getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		shadowOf(Looper.getMainLooper()).idle();
		// Equal lengths show the picked file was copied whole, under the val name from the link.
		assertEquals(picked.length(), new File(main.getFilesDir(), "card.jpg").length());
		assertEquals(START + "?type=3&val=card.jpg&val=card.jpg", lastUrl(main));
	}

	@Test
	public void aVideoActionOpensTheWitnessAndLoadsItsAnswer() {
		MainActivity main = start();
		open(main, "http://action:10011/?cardid=110101199001010011&&userid=u1&&urltrue=/kh/done.htm&&urlfalse=/kh/fail.htm");
		ShadowActivity.IntentForResult video = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(TztAnyChatVideoActivity.class.getName(), video.intent.getComponent().getClassName());
		// The video activity is started for a result with request code 102, and the success page
		// is passed in finaltrue.
		assertEquals(102, video.requestCode);
		assertEquals("/kh/done.htm", video.intent.getStringExtra("finaltrue"));
		// A CHECKSTATUS of 0 together with a url extra makes the app load that path from the local
		// server.
		shadowOf(main).receiveResult(video.intent, Activity.RESULT_OK,
				new Intent().putExtra("CHECKSTATUS", "0").putExtra("url", "/kh/done.htm"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LocalWebServer.getBaseUrl() + "/kh/done.htm", lastUrl(main));
	}
}
