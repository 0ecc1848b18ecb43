/*
 * Sets a GPS last known fix and starts MainActivity. It then reads the fix back through the local
 * web server's /reqlocal route, which answers JSON with the longitude as TZTGPSX and the latitude
 * as TZTGPSY.
 */
package com.zalravel.tzt.android.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.zalravel.android.simple.web.LocalWebServer;
import com.zalravel.cert.android.app.LocalServers;
import com.zalravel.cert.android.app.MainActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	@After
	public void stopTheLocalServer() {
		LocalServers.stop();
	}

	@Test
	public void theFirstFixIsKeptForThePages() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// By the time the looper is idle the client has stopped again, yet the route below still
		// answers with the fix.
		assertEquals(false, ((BaseActivity) main).locationClient.isStarted());
		// a page asks the local web server for it (/reqlocal)
		CompletableFuture<String> answer = CompletableFuture.supplyAsync(() -> {
			try (InputStream in = new URL(LocalWebServer.getBaseUrl() + "/reqlocal?tztgpsx=&tztgpsy=").openStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			} catch (Exception e) {
				return e.toString();
			}
		});
		// Up to 500 rounds of 20 ms, about 10 seconds; after that, answer.get() blocks until the
		// fetch ends.
		for (int i = 0; i < 500 && !answer.isDone(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A failed fetch yields the exception's text, which is not JSON, so it surfaces here as a
		// JSONException.
		org.json.JSONObject fixed = new org.json.JSONObject(answer.get());
		assertEquals("121.47", fixed.getString("TZTGPSX"));
		assertEquals("31.23", fixed.getString("TZTGPSY"));
	}
}
