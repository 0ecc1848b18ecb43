/*
 * Called when an update check ends, with its request, response and JSON data; TztWebView's default
 * listener ignores them and reloads.
 */
package com.zalravel.android.simple.tool.web;

import com.zalravel.android.simple.app.TztNetWork.Request;
import com.zalravel.android.simple.app.TztNetWork.Response;

import org.json.JSONObject;

public interface TztWebViewCheckUpdateListener {
	public void OnCheckUpdateFinish(Request req,Response res,JSONObject jsonData);
}
