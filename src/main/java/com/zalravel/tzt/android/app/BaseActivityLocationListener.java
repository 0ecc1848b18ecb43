package com.zalravel.tzt.android.app;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zalravel.android.simple.app.AppState;

/*
 * 定位SDK
 */
public class BaseActivityLocationListener implements BDLocationListener {

	final BaseActivity activity;

	public BaseActivityLocationListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(final BDLocation location) {
		// A null fix is ignored and the client keeps running until a real location arrives.
		if (location != null) {
			// Longitude and latitude are stored as decimal strings where the pages' ($tztgpsx)/($tztgpsy)
			// and the local web server's tztgpsx/tztgpsy read them.
			AppState.longitude = "" + location.getLongitude();
			AppState.latitude = "" + location.getLatitude();
			Log.e("GPS", "m_nGPSX=" + AppState.longitude + ";m_nGPSY="
					+ AppState.latitude);
			// Unregisters and stops after the first fix, so only one location is taken per start.
			activity.locationClient
					.unRegisterLocationListener(activity.locationListener);
			activity.locationClient.stop();
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {

	}
}
