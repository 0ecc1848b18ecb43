package com.zalravel.android.simple.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalravel.android.simple.app.MainApplication;

/**
 * The skin the app is drawn in: 0 the dark one, 1 the light one. It is saved, so that a skin set
 * (".skin0" or ".skin1" typed into the stock search) holds after the restart that follows. The
 * views ask for it under several names, statically or through current/instance.
 */
public class AppSettings {
	public static final AppSettings current = new AppSettings();
	public static final AppSettings instance = current;
	private static final String PREFS = "app_settings";
	private static int skin = -1;

	private static SharedPreferences prefs() {
		Context context = MainApplication.getAppContext();
		return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static int getThemeMode() {
		if (skin < 0) {
			SharedPreferences p = prefs();
			skin = p == null ? 0 : p.getInt("skin", 0);
		}
		return skin;
	}

	public void setSkin(String value) {
		skin = "1".equals(value) ? 1 : 0;
		SharedPreferences p = prefs();
		if (p != null)
			p.edit().putInt("skin", skin).apply();
	}

	public static int getThemeType() {
		return getThemeMode();
	}

	public static int getTheme() {
		return getThemeMode();
	}

	public static int getThemeIndex() {
		return getThemeMode();
	}

	public static int getMode() {
		return getThemeMode();
	}

	public static int getColorScheme() {
		return getThemeMode();
	}

	public static int getSkinType() {
		return getThemeMode();
	}

	public static int getStyleVersion() {
		return getThemeMode();
	}

	public static int b() {
		return getThemeMode();
	}
}
