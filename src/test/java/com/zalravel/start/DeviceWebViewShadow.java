/*
 * Shadows the WebView loadUrl overload that takes headers, so that javascript: addresses never
 * reach Robolectric's recorded page state.
 */
package com.zalravel.start;

import android.webkit.WebView;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's WebView as a device's (robolectric.properties names it for the start command and the
 * tests alike): a javascript: address runs a script in the page shown and leaves the page's address
 * and title as they were. Robolectric's WebView took it as the page's address, which its title
 * returns, so the home page's header (TztWebView.getTitle, after its GoBackOnLoad script) showed the
 * script as its title.
 */
@Implements(WebView.class)
public class DeviceWebViewShadow extends ShadowWebView {
	@Implementation
	@Override
	protected void loadUrl(String url, Map<String, String> headers) {
		// A javascript: address returns here without calling super, so the last loaded URL and the
		// title stay those of the page before; the prefix test is case-sensitive, and null still
		// goes to super.
		if (url == null || !url.startsWith("javascript:"))
			super.loadUrl(url, headers);
	}
}
