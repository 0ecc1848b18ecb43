/*
 * Static host and port shared by every caller. Each setProxy call overwrites both, so the last
 * call applies to all views.
 */
package com.zalravel.android.simple.web;

import android.webkit.WebView;

/**
 * The proxy that a web view's AJAX calls are meant to go through: the app's local web server
 * (host 127.0.0.1 and its port), or none when the host is empty. Android's WebView offers no call
 * that sets a proxy for one view, so the setting is kept here for the views and pages to read.
 */
public class WebViewProxy {
	public static String host = "";
	public static int port;

	public static void setProxy(WebView webView, String proxyHost, int proxyPort) {
		host = proxyHost == null ? "" : proxyHost;
		// A null or empty host forces port 0, so setProxy(view, null, 8080) leaves port at 0.
		port = host.length() == 0 ? 0 : proxyPort;
	}
}
