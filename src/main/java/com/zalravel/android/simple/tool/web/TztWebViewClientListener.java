/*
 * Drives a TztWebView's page events: page start and finish toggle the view's progress listener and
 * optional scroll-to-top. Navigation is split so plain http pages load in the WebView, while
 * action, tel, stock, local-server and non-http addresses go to the view's URL dealer through
 * onWebClientUrlLis. SSL errors cancel the load and send the current address through that same
 * routing.
 */
package com.zalravel.android.simple.tool.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalravel.android.simple.web.LocalWebServer;

/**
 *网络页面操作和监听
 */
public class TztWebViewClientListener extends WebViewClient {
	
	/**
	 * Owning view that supplies the progress listener, scroll flag and URL dealer; onPageFinished
	 * and shouldOverrideUrlLoading check it for null before use.
	 */
	private TztWebView m_vCurWebView;

	public TztWebViewClientListener(TztWebView m_vCurWebView) {
		
		this.m_vCurWebView = m_vCurWebView;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// These pseudo-URLs stand for phone, action and stock requests rather than real pages, so
		// progress and scroll are left untouched.
		if ((url.startsWith("http://tel:")) || (url.startsWith("http://action:")) || (url.startsWith("http://stock:"))) {
			return;
		}
		if ((m_vCurWebView != null) && (m_vCurWebView.isNeedScrollToTop()))
			m_vCurWebView.scrollTo(0, 0);
		if ((m_vCurWebView != null) && (m_vCurWebView.getTztWebViewProgressListener() != null)) {
			m_vCurWebView.getTztWebViewProgressListener().StopPageProgress();
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Addresses the URL dealer recognises as action call, page type or stock are handled
		// locally, so no progress bar is started for them.
		if (m_vCurWebView.getTztWebViewDealUrlData().IsActionCall(url, null) || m_vCurWebView.getTztWebViewDealUrlData().IsActionPageType(url, null)
				|| m_vCurWebView.getTztWebViewDealUrlData().IsActionStock(url, null)) {
			return;
		}
		if ((m_vCurWebView != null) && (m_vCurWebView.getTztWebViewProgressListener() != null)) {
			m_vCurWebView.getTztWebViewProgressListener().StartPageProgress();
		}
		// Only API levels 9 and 10 print the view's current URL.
		if (Build.VERSION.SDK_INT > 8) {
			if (Build.VERSION.SDK_INT < 11) {
				System.out.println("" + m_vCurWebView.getCurWebView().getUrl());
			}
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel(); // 证书无效时不继续加载
		// view.getUrl() may be null, in which case shouldOverrideUrlLoading returns true without
		// routing anything.
		shouldOverrideUrlLoading(view, view.getUrl());
	}

	// 普通http页面交给WebView自行加载，action、tel、stock及本地服务地址交给本地处理
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if ((this.m_vCurWebView != null) && (url != null)) {
			if ((url.startsWith("http://")) && (!url.startsWith("http://action")) && (!url.startsWith("http://tel:")) && (!url.startsWith("http://stock:"))
					&& (!url.startsWith(LocalWebServer.getBaseUrl()))) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			this.m_vCurWebView.getTztWebViewDealUrlData().onWebClientUrlLis(url);
		}
		// Returning true stops the WebView from loading the address itself, including when the
		// view or the URL is null.
		return true;
	}
}
