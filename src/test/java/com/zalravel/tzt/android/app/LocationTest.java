package com.zalravel.tzt.android.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.zalravel.cert.android.app.LocalServers;
import com.zalravel.cert.android.app.MainActivity;
import com.zalravel.tzt.android.config.AppConfig;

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
	public void theFirstFixIsKeptForThePages() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("121.47", AppConfig.ajaxNull);
		assertEquals("31.23", AppConfig.ajaxNullHolder);
		assertEquals(false, ((BaseActivity) main).locationClient.isStarted());
	}
}
