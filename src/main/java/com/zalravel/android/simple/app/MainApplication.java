/*
 * Keeps the single running Application in a static field that three getters return, and on
 * onCreate builds a location client with its listener and installs the crash handler. initialize
 * guards this so it runs only once per process.
 */
package com.zalravel.android.simple.app;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import com.baidu.location.LocationClient;

/**
 * The application: keeps the process-wide context, the location client and the vibrator.
 */
public class MainApplication extends Application {

	private static MainApplication instance;

	public LocationClient locationClient;

	public Vibrator vibrator;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initialize();
	}

	public static MainApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	/**
	 * Sets up the location client and the crash handler once; an activity started by a push
	 * calls it too.
	 */
	public static void initialize() {
		// Returns before onCreate has set instance, and once the client exists, so a second call
		// never registers a second listener or installs the handler twice.
		if (instance == null || instance.locationClient != null) {
			return;
		}
		instance.locationClient = new LocationClient(instance);
		instance.locationClient.registerLocationListener(new LocationListener(instance));
		CrashHandler.getInstance().install(instance);
	}
}
