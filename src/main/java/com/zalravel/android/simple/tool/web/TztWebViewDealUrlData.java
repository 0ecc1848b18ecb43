/*
 * Sorts an address a page opens by its prefix, compared without regard to case. Tel and stock
 * addresses go to the url-deal listener's OnActionCall and OnActionStock. Action addresses are
 * parsed into a number and parameters, then sent to the url-deal, audio or certificate listener of
 * the TztWebView. Any other address is offered to OnLoadingUrl, and loaded in the view when that
 * returns false or no listener is set. With a null map, the three Is methods only test the
 * address; onWebClientUrlLis tries them in order.
 */
package com.zalravel.android.simple.tool.web;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理页面地址中的协议：http://tel:号码, http://stock:代码/名称 and
 * http://action:动作号/?参数 (parameters joined by "&&"). An action goes to the listener of the
 * TztWebView that handles it; any other address is a new page (OnLoadingUrl, else loaded).
 */
public class TztWebViewDealUrlData {
	/** Closes the current page. */
	public static final int ACTION_CLOSE = 10001;
	/** Goes back, as the title bar's back button. */
	public static final int ACTION_RETURN_BACK = 10002;
	/** Takes or picks a photo (audio listener, onPhotograph). */
	public static final int ACTION_PHOTOGRAPH = 10010;
	/** Opens the video witness (audio listener, onOpenVideo). */
	public static final int ACTION_OPEN_VIDEO = 10011;
	/** Shares the page (audio listener, onShare). */
	public static final int ACTION_SHARE = 10012;
	/** Asks for the certificate, making a new one when there is none (onRequestCER). */
	public static final int ACTION_REQUEST_CER = 10020;
	/** Makes a new certificate request (PKCS#10) (onCreateP10). */
	public static final int ACTION_CREATE_P10 = 10021;
	/** Opens an address in a page of its own. */
	public static final int ACTION_LOAD_10061 = 10061;

	private static final String TEL = "http://tel:";
	private static final String STOCK = "http://stock:";
	private static final String ACTION = "http://action:";

	private final Context context;
	private final TztWebView webView;

	public TztWebViewDealUrlData(Context context, TztWebView webView) {
		this.context = context;
		this.webView = webView;
	}

	/** True for a tel address; with a parameter map given it is also handled. */
	@SuppressWarnings("rawtypes")
	public boolean IsActionCall(String url, Map params) {
		if (url == null || !url.toLowerCase().startsWith(TEL))
			return false;
		// A null map makes this a pure test. An empty map still dispatches. When no url-deal
		// listener is set nothing happens, but true is still returned.
		if (params != null && webView.getTztWebViewClientUrlDealListener() != null)
			webView.getTztWebViewClientUrlDealListener().OnActionCall(strip(url.substring(TEL.length())), params);
		return true;
	}

	/** True for a stock address; with a parameter map given it is also handled. */
	@SuppressWarnings("rawtypes")
	public boolean IsActionStock(String url, Map params) {
		if (url == null || !url.toLowerCase().startsWith(STOCK))
			return false;
		if (params != null && webView.getTztWebViewClientUrlDealListener() != null) {
			String data = strip(url.substring(STOCK.length()));
			int pos = data.indexOf('/');
			webView.getTztWebViewClientUrlDealListener().OnActionStock(pos < 0 ? data : data.substring(0, pos),
					pos < 0 ? "" : data.substring(pos + 1));
		}
		return true;
	}

	/** True for an action address; with a parameter map given it is also handled. */
	@SuppressWarnings("rawtypes")
	public boolean IsActionPageType(String url, Map params) {
		if (url == null || !url.toLowerCase().startsWith(ACTION))
			return false;
		// An empty map is replaced by null, so dealAction parses the parameters from the address
		// itself.
		if (params != null)
			dealAction(url, params.isEmpty() ? null : params);
		return true;
	}

	/** A link the page opens. */
	@SuppressWarnings({ "rawtypes" })
	public void onWebClientUrlLis(String url) {
		if (url == null || url.length() == 0)
			return;
		// An empty but non-null map makes the two tests dispatch as well as match.
		Map empty = new HashMap();
		if (IsActionCall(url, empty) || IsActionStock(url, empty))
			return;
		if (url.toLowerCase().startsWith(ACTION)) {
			// Passing null parameters makes dealAction take them from the address.
			dealAction(url, null);
			return;
		}
		TztWebViewClientUrlDealListener listener = webView.getTztWebViewClientUrlDealListener();
		// Only text after a '?' past the first character counts as parameters. Action number 0 is
		// used for a plain page.
		int query = url.indexOf('?');
		Map params = webView.onDealParamsWithAction(0, query > 0 ? strip(url.substring(query + 1)) : "");
		// A listener that returns true takes the page over; otherwise the page loads in this view.
		if (listener == null || !listener.OnLoadingUrl(url, params))
			webView.loadUrl(url);
	}

	/** The action number and parameters of an action address go to the listener that handles them. */
	@SuppressWarnings("rawtypes")
	private boolean dealAction(String url, Map params) {
		String data = strip(url.substring(ACTION.length()));
		String codeText = data;
		String paramText = "";
		int query = data.indexOf('?');
		if (query >= 0) {
			codeText = data.substring(0, query);
			paramText = data.substring(query + 1);
		}
		int slash = codeText.indexOf('/');
		if (slash >= 0)
			codeText = codeText.substring(0, slash);
		int code;
		try {
			// A non-numeric action such as "abc" returns false, and nothing is dispatched.
			code = Integer.parseInt(codeText.trim());
		} catch (NumberFormatException e) {
			return false;
		}
		// Parameters the caller already supplied take priority over those in the address.
		if (params == null)
			params = webView.onDealParamsWithAction(code, paramText);
		// The action number is also handed to the listeners as text.
		String sn = String.valueOf(code);
		TztWebViewClientUrlDealListener urlListener = webView.getTztWebViewClientUrlDealListener();
		TztWebViewAudioListener audioListener = webView.getTztWebViewAudioListener();
		TztWebViewCERRequestListener cerListener = webView.getTztWebViewCERRequestListener();
		switch (code) {
		case ACTION_CLOSE:
			return urlListener != null && urlListener.OnFinishCurrentView();
		case ACTION_RETURN_BACK:
			return urlListener != null && urlListener.OnReturenBack();
		case ACTION_PHOTOGRAPH:
			return audioListener != null && audioListener.onPhotograph(code, sn, params);
		case ACTION_OPEN_VIDEO:
			return audioListener != null && audioListener.onOpenVideo(code, sn, params);
		case ACTION_SHARE:
			return audioListener != null && audioListener.onShare(code, sn, params);
		case ACTION_REQUEST_CER:
			// Unlike the other cases, the certificate actions report true as soon as the listener
			// exists, whatever the listener does.
			if (cerListener == null)
				return false;
			cerListener.onRequestCER(code, sn, params);
			return true;
		case ACTION_CREATE_P10:
			if (cerListener == null)
				return false;
			cerListener.onCreateP10(code, sn, params);
			return true;
		case ACTION_LOAD_10061:
			return urlListener != null && urlListener.OnLoad10061(url, params);
		default:
			// Numbers without a case of their own go to OnActionPageType along with the full
			// address.
			return urlListener != null && urlListener.OnActionPageType(code, url, params);
		}
	}

	private static String strip(String text) {
		// Removes one trailing slash only: "a//" becomes "a/".
		return text.endsWith("/") ? text.substring(0, text.length() - 1) : text;
	}
}
