package com.zalravel.android.simple.tool.web;

import TztNetWork.Request;
import TztNetWork.Response;

import org.json.JSONObject;

public interface TztWebViewCheckUpdateListener {
	public void OnCheckUpdateFinish(Request req,Response res,JSONObject jsonData);
}
