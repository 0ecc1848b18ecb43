// Stand-in for the location SDK's client (outside code): instead of the maker's location service it
// asks Android's LocationManager for the last known fix (GPS, then network, then passive) and
// hands it to the registered listeners on the main thread; with a scan span above 0 it asks again
// every span while started.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable poll = new Runnable() {
		public void run() {
			if (!started)
				return;
			requestLocation();
			// Any span above 0 repeats here, while the SDK locates only once for spans under 1000
			// ms.
			if (started && option.scanSpan > 0)
				handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null)
			this.option = option;
	}

	public synchronized void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public synchronized void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		if (started)
			return;
		started = true;
		handler.post(poll);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(poll);
	}

	public boolean isStarted() {
		return started;
	}

	/** Delivers the last known fix, if the device has one; returns 0 when one was delivered. */
	int requestLocation() {
		// Runs whether or not start was called; the SDK instead returns 1 when not started, while
		// here 1 only means that no fix was known.
		Location fix = lastKnown();
		if (fix == null)
			return 1;
		BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude());
		List<BDLocationListener> copy;
		synchronized (this) {
			copy = new ArrayList<BDLocationListener>(listeners);
		}
		for (BDLocationListener listener : copy)
			listener.onReceiveLocation(location);
		return 0;
	}

	private Location lastKnown() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null)
			return null;
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
				LocationManager.PASSIVE_PROVIDER };
		for (String provider : providers) {
			try {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null)
					return fix;
			} catch (SecurityException | IllegalArgumentException e) {
			}
		}
		return null;
	}
}
