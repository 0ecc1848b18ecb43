/*
 * One method takes the script's result as an untyped object for the caller to cast.
 */
package com.zalravel.android.simple.tool.web;

/**
 * 接收页面脚本返回的内容（TztWebView.getContent）
 */
public interface TztWebViewJavaScriptCallBack {
	public void OnCallBack(Object obj);
}
