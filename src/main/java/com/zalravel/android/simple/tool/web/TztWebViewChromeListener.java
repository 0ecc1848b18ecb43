/*
 * Holds the TztWebView and WebView passed in at construction. No callback is overridden here, so
 * nothing in this class reads the two fields.
 */
package com.zalravel.android.simple.tool.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The chrome client of each page's WebView (the platform's default handling); the owner may be
 * null.
 */
public class TztWebViewChromeListener extends WebChromeClient {
	final TztWebView owner;
	final WebView webView;

	public TztWebViewChromeListener(TztWebView owner, WebView webView) {
		this.owner = owner;
		this.webView = webView;
	}
}
