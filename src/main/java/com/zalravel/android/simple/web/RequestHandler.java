/*
 * Two hooks around one exchange. The after-hook gets the request along with its response, so an
 * implementation can match the two.
 */
package com.zalravel.android.simple.web;

import com.zalravel.android.simple.app.TztNetWork.Request;
import com.zalravel.android.simple.app.TztNetWork.Response;

/**
 * Told by the local web server before each request it sends to the broker and after its answer.
 */
public interface RequestHandler {
	void onBeforeRequest(Request request);

	void onAfterResponse(Request request, Response response);
}
