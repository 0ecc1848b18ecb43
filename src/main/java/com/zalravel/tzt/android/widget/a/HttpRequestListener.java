/*
 * Lets a screen watch the HttpServer's forwarded traffic: onPrepareRequest runs before a request
 * leaves, and onResponse runs with its answer.
 */
package com.zalravel.tzt.android.widget.a;

import com.zalravel.android.simple.app.TztNetWork.Request;
import com.zalravel.android.simple.app.TztNetWork.Response;

/**
 * Told by the HttpServer before each request it forwards and after each answer.
 */
public interface HttpRequestListener {
	void onPrepareRequest(Request request);

	void onResponse(Request request, Response response);
}
