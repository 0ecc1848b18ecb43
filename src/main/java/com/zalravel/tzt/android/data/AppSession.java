/*
 * A plain holder with no logic: the instance fields are overwritten per screen, while mobileCode
 * is static and so shared by all screens.
 */
package com.zalravel.tzt.android.data;

/**
 * What the current screen shows next (title, message, its kind and duration) and the mobile
 * number the account opening runs for.
 */
public class AppSession {
	public static String mobileCode = "";

	public String title = "";
	public String message = "";
	public int kind;
	public int duration;
}
