/*
 * Stops the local server held by the app configuration, if there is one, and clears the app
 * state's connector only when it is that same server.
 */
package com.zalravel.cert.android.app;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.tzt.android.config.AppConfig;
import com.zalravel.tzt.android.widget.a.HttpServer;

/**
 * Test helper: the web shell's local server lives as long as the process, which here runs every
 * test; each test that started it stops it, so the next one (of any part) binds the port anew.
 */
public class LocalServers {
	public static void stop() {
		HttpServer server = AppConfig.getInstance().getHttpServer();
		if (server != null)
			server.stop();
		if (AppState.getInstance().connector == server)
			AppState.getInstance().connector = null;
	}
}
