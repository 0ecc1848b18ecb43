package com.zalravel.tzt.android.app;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zalravel.tzt.android.config.AppConfig;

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
			// Longitude and latitude are stored as decimal strings in static AppConfig fields,
			// readable from anywhere in the app.
			AppConfig.ajaxNull = "" + location.getLongitude();
			AppConfig.ajaxNullHolder = "" + location.getLatitude();
			Log.e("GPS", "m_nGPSX=" + AppConfig.ajaxNull + ";m_nGPSY="
					+ AppConfig.ajaxNullHolder);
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
