/*
 * Adds an optional listener to LocalWebServer. Each hook calls the superclass first and then the
 * listener, so the listener sees the request after the server's own handling. The constructor
 * passes only the web view, with true, to the superclass.
 */
package com.zalravel.tzt.android.widget.a;

import android.content.Context;

import java.util.Map;

import com.zalravel.android.simple.app.TztNetWork.Request;
import com.zalravel.android.simple.app.TztNetWork.Response;
import com.zalravel.android.simple.tool.web.TztWebView;
import com.zalravel.android.simple.web.LocalWebServer;

/**
 * The web shell's local web server: the app's LocalWebServer (pages from the app's files, ajax
 * requests forwarded to the servers), whose listener is told before each forwarded request and
 * after each answer. It serves this machine only.
 */
public class HttpServer extends LocalWebServer {
	private HttpRequestListener listener;

	public HttpServer(Context context, TztWebView webView, boolean packedWithProguard) {
		super(webView, true);
	}

	public void setRequestListener(HttpRequestListener listener) {
		// It may be set or replaced at any time; null stops the notifications.
		this.listener = listener;
	}

	/** Keeps each value as a local parameter of the pages. */
	@SuppressWarnings("rawtypes")
	public void putValues(Map values) {
		// Every key and value must be a String; any other type throws ClassCastException.
		for (Object entry : values.entrySet())
			setAjaxParam((String) ((Map.Entry) entry).getKey(), (String) ((Map.Entry) entry).getValue());
	}

	@Override
	public void onBeforeRequest(Request request) {
		super.onBeforeRequest(request);
		if (listener != null)
			listener.onPrepareRequest(request);
	}

	@Override
	public void onAfterResponse(Request request, Response response) {
		super.onAfterResponse(request, response);
		if (listener != null)
			listener.onResponse(request, response);
	}
}
