/*
 * Holds one process-wide skin number, 0 or 1, in a static field. The instance setters write it,
 * and every static getter returns that same value whatever its name, so a change is seen at once
 * by all readers.
 */
package com.zalravel.android.simple.base;

/**
 * The skin the app is drawn in: 0 the dark one, 1 the light one. AppState keeps it in the app's
 * config ("skintype") and sets it at start; ".skin0" or ".skin1" typed into the stock search
 * change it. The views ask for it under several names, statically or through current/instance.
 */
public class AppSettings {
	public static final AppSettings current = new AppSettings();
	public static final AppSettings instance = current;
	private static int skin = 0;

	public void setSkinType(int type) {
		// Any value other than 1, such as 2 or -1, falls back to 0, so the skin stays within 0..1.
		skin = type == 1 ? 1 : 0;
	}

	public void setSkin(String value) {
		// Only the exact string "1" selects skin 1; null, "01" or " 1" all give 0.
		setSkinType("1".equals(value) ? 1 : 0);
	}

	public static int getSkinType() {
		return skin;
	}

	public static int getThemeMode() {
		return skin;
	}

	public static int getThemeType() {
		return skin;
	}

	public static int getTheme() {
		return skin;
	}

	public static int getThemeIndex() {
		return skin;
	}

	public static int getMode() {
		return skin;
	}

	public static int getColorScheme() {
		return skin;
	}

	public static int getStyleVersion() {
		return skin;
	}

	public static int b() {
		return skin;
	}
}
