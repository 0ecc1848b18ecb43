/*
 * Exposes two methods to page JavaScript: getContent passes a string straight to the view's script
 * callback, while onJsOverrideUrlLoading routes a URL through onWebClientUrlLis on the Handler's
 * thread.
 */
package com.zalravel.android.simple.tool.web;

import android.os.Handler;
import android.webkit.JavascriptInterface;

/**
 *本地JAVA SCRIPT操作的处理类
 */
public class TztWebViewJavaScript  {
	TztWebView m_vCurWebView;
	
	/**
	 * Bound to the constructing thread's Looper; JavaScript interface calls arrive on another
	 * thread, so URL routing is posted here.
	 */
	private Handler handler = new Handler();
	
	public TztWebViewJavaScript(TztWebView pTztWebView)
	{
		m_vCurWebView = pTztWebView;
	}
	
	/**
	 * 将JS返回的内容交给回调处理
	 * window.jsInterfaceName.getContent("返回参数")
	 * @param content
	 */
	@JavascriptInterface
	public void getContent(String content)
	{
		if(m_vCurWebView != null && m_vCurWebView.getTztWebViewJavaScriptCallBack() != null)
		{
			m_vCurWebView.getTztWebViewJavaScriptCallBack().OnCallBack(content);
		}
	}
	
	
	
	/**
	 * 在主线程中把JS传来的URL交给onWebClientUrlLis处理
	 * onWebViewJavaScript.onJsOverrideUrlLoading(url);
	 * @param url
	 */
	@JavascriptInterface
	public void onJsOverrideUrlLoading(final String url)
	{
		handler.post(new Runnable() {
	           public void run() {
	        	   if(m_vCurWebView != null)
	           		m_vCurWebView.getTztWebViewDealUrlData().onWebClientUrlLis(url);
	           }
	   });
	}
}
