/*
 * Static fields read from AppConfig when the class is first loaded, so later changes in AppConfig
 * don't reach them; the methods read AppConfig on each call. getWebServer is the one method with
 * side effects: it may start AppConfig's HTTP server and record it as AppState's connector.
 */
package com.zalravel.cert.android.app;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.TztNetWork;
import com.zalravel.tzt.android.config.AppConfig;
import com.zalravel.tzt.android.util.resource.SystemSettings;
import com.zalravel.tzt.android.widget.a.HttpServer;

/**
 * The web shell's settings as the screens read them, from AppConfig (tzt_SystermSetting_kh.ini);
 * AppConfig.setContext must have run before first use (BaseActivity does it).
 */
public class ConfigUtils {
	/** A version check is sent at start when tztNeedVersionCheck is 1. */
	public static boolean needVersionCheck = "1".equals(AppConfig.getInstance().readSetting("tztNeedVersionCheck", 0));
	/** The version the check sends (tztUpVersion). */
	public static String appVersion = AppConfig.getInstance().upVersion;
	/** How often the ad pages were shown before. */
	public static int sessionCount = AppConfig.getInstance().maxCount;
	/** The ad pages of the splash screen. */
	public static int[] startupUrls = AppConfig.getInstance().viewFlowKeys;

	/**
	 * The local web server the pages are served by, started when no local server runs; it is also
	 * the app's connector, so the web view starts no second server on the same port.
	 */
	public static HttpServer getWebServer() {
		AppConfig config = AppConfig.getInstance();
		AppState app = AppState.getInstance();
		// A null connector counts as not running.
		boolean connectorRuns = app.connector != null && app.connector.isAlive();
		// && binds tighter than ||, so a start happens when there is no server at all, or when the
		// server has stopped and the connector isn't running. When a stopped server exists and the
		// connector runs, nothing is started.
		if (config.getHttpServer() == null || !config.getHttpServer().isAlive() && !connectorRuns) {
			config.startHttpServer();
			// The connector is replaced only when it wasn't running. A live connector stays in
			// place even when a server was started because none existed.
			if (!connectorRuns)
				app.connector = config.getHttpServer();
		}
		// Returns whatever AppConfig holds after the check, which in the case above is the stopped
		// server.
		return config.getHttpServer();
	}

	public static String getConfigString(String key, int section) {
		return AppConfig.getInstance().readSetting(key, section);
	}

	public static SystemSettings getAppSettings() {
		return AppConfig.getInstance().getSystemSettings();
	}

	/** The account-opening server: AppConfig's jy connection (tztJyHost, tztJyPort). */
	public static TztNetWork.Connection getRequestServer() {
		return AppConfig.getInstance().getJyConnection();
	}

	/**
	 * The version check goes to the balance server, AppConfig's JH connection (tztJHHost,
	 * tztJHPort), which its answer closes.
	 */
	public static TztNetWork.Connection getUpdateUrl() {
		return AppConfig.getInstance().getJHConnection();
	}

	/** Saves what is kept between runs before the app ends. */
	public static void exitApp() {
		// Only the ad-page count is saved here.
		AppConfig.getInstance().saveMaxCount();
	}
}
