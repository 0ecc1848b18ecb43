/*
 * Builds the station string once, at construction; for example, model M1 and id abc give
 * "MODEL:M1|ID:abc". A null context or a missing id leaves the ID part empty.
 */
package com.zalravel.tzt.android.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Names this device for the "op_station" field of each request: model and Android id.
 */
public class StationManager {
	private final String opStation;

	public StationManager(Context context) {
		String id = context == null ? null
				: Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		opStation = "MODEL:" + Build.MODEL + "|ID:" + (id == null ? "" : id);
	}

	public String getOpStation() {
		return opStation;
	}
}
