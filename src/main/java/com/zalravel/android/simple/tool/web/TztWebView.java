/*
 * Hosts a stack of WebView pages inside a vertical LinearLayout and shows only one of them at a
 * time. loadUrl routes each address. Action-type addresses go to TztWebViewDealUrlData. Full http,
 * https or asset addresses either build a new WebView through newWebView or bring back a kept one
 * through popWebViewWithUrl. Anything else loads in the current view. Two collections hold the
 * stack: m_AyWebViewWithUrl orders query-stripped addresses with the shown page last, and
 * m_AyWebViewList maps each such address to its WebView. Because getCurWebView reads child 0,
 * every page switch clears the children before adding the next view.
 */
package com.zalravel.android.simple.tool.web;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.web.LocalWebServer;
import com.zalravel.android.simple.web.WebViewProxy;
import com.zalravel.android.simple.base.WebPage;

import com.zalravel.android.simple.app.TztNetWork.Request;
import com.zalravel.android.simple.app.TztNetWork.Response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class TztWebView extends LinearLayout{

	private TztWebViewRequestListener pTztWebViewRequestListener;
	
	/**
	 * Query-stripped page addresses in visit order; the last entry is the page on screen, and
	 * canGoBack counts more than one entry as a page to return to.
	 */
	@SuppressWarnings("rawtypes")
	private LinkedList m_AyWebViewWithUrl = new LinkedList();
	/**
	 * Maps a query-stripped address to its WebView; newWebView replaces any earlier view under the
	 * same key, so one address holds at most one view.
	 */
	@SuppressWarnings("rawtypes")
	private Map m_AyWebViewList = new HashMap();
	
	private TztWebViewProgressListener pTztWebViewProgressListener;
	
	public TztWebView(Context context) {
		super(context);
		pContext = context;
		m_AyWebViewList.clear();
		m_AyWebViewWithUrl.clear();
		// Stacked pages fill downward; the attribute constructor leaves orientation to the layout
		// attributes.
		setOrientation(LinearLayout.VERTICAL);
		pTztWebViewDealUrlData = new TztWebViewDealUrlData(this.getContext(), this);

	}

	public TztWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pContext = context;
		m_AyWebViewList.clear();
		m_AyWebViewWithUrl.clear();
		pTztWebViewDealUrlData = new TztWebViewDealUrlData(this.getContext(), this);

	}
	
	/**
	 * Keeps the owning page so newWebView can pick a background from its page code and loadUrl can
	 * report each loaded address to it.
	 */
	public TztWebView(WebPage weblayoutbase,Context context){
		this(context);
		pWeblayoutbase = weblayoutbase;
	}
	
	/**
	 * True by default; when true, addRecentUrl moves a revisited address to the end and returns
	 * true so a fresh WebView is built, and popWebViewWithUrl skips its refresh script.
	 */
	public boolean IsReplaceView(){
		return _bIsDeleteView;
	}
	
	public void setReplaceView(boolean bIsDeleteView){
		_bIsDeleteView = bIsDeleteView;
	}
	
	public String getGoBackOnLoadMethod(){
		return _DefGoBackOnLoadMethod;
	}
	
	/**
	 * Null or empty values are ignored, so the previous method name stays.
	 */
	public void setGoBackOnLoadMethod(String value){
		if (value != null && value.length() > 0){
			_DefGoBackOnLoadMethod = value;
		}
	}
	
	public void setTztWebViewProgressListener(TztWebViewProgressListener TztWebViewProgressListener){
		pTztWebViewProgressListener = TztWebViewProgressListener;
	}
	
	/**
	 * One-shot: the first lookup after reload clears the flag, so any caller, including
	 * popWebViewWithUrl, consumes it.
	 */
	public TztWebViewProgressListener getTztWebViewProgressListener(){
		if (_bIsReload){  //重新加载时不返回进度监听，即不显示进度条
			_bIsReload = false;
			return null;
		}

		return pTztWebViewProgressListener;
	}
	
	public void setTztWebViewRequestListener(TztWebViewRequestListener TztWebViewRequestListener){
		pTztWebViewRequestListener = TztWebViewRequestListener;
	}
	
	public TztWebViewRequestListener getTztWebViewRequestListener(){
		return pTztWebViewRequestListener;
	}
	
	public boolean isNeedScrollToTop() {
		return m_bIsScrollToTop;
	}

	public void setScrollToTop(boolean isScrollToTop) {
		m_bIsScrollToTop = isScrollToTop;
	}

	private Context pContext;
	
	// 未连接wifi且未开飞行模式时，设置了系统代理返回1，其余返回2
	public int getCurrNetState() {
		int netState = -1;
		int bIsNetState = 0;

		if (Settings.System.getInt(pContext.getContentResolver(),
				Settings.System.WIFI_ON, 0) == 1) { // 判断wifi数据通道是否打开
			ConnectivityManager mConnectivityManager = (ConnectivityManager) pContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				if (mWiFiNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
					netState = 2;
					bIsNetState = 1;
				}
			}
		}

		if (bIsNetState == 0) {
			if (Settings.System.getInt(pContext.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0) == 1) { // 判断飞行模式是否开启
				netState = 2;
				bIsNetState = 1;
			}
		}

		if (bIsNetState == 0) {
			// These read the system-wide proxy, where a port of -1 means none is set.
			if (android.net.Proxy.getDefaultHost() != null
					&& android.net.Proxy.getDefaultPort() != -1) {
				netState = 1;
				bIsNetState = 1;
			} else {
				netState = 2;
			}
		}

		return netState;
	}
	
	
	/**
	 * The GoBackOnLoad element value is requested asynchronously and stored by the callback later,
	 * so it does not affect this call's result.
	 */
	public String getTitle(){
		getContent("document.getElementById(\"GoBackOnLoad\").value", new TztWebViewJavaScriptCallBack() {
			@Override
			public void OnCallBack(Object obj) {
				String ss = (String) obj;
				setGoBackOnLoadMethod(ss);
			}});
		
		if (getCurWebView() != null){
			String urltitle = "";
			try{
				urltitle = getCurWebView().getTitle();
				if (urltitle != null && (urltitle.startsWith("https://") || urltitle.startsWith("http://") || urltitle.startsWith("127.0.0.1"))){
					urltitle = "";
				}
				if (urltitle != null && urltitle.startsWith("404")){
					urltitle = "";
				}
				if (urltitle == null){
					urltitle = "";
				}
				return urltitle;
			}
			catch(Exception e){
				return "";
			}
		}
		return "";
	}

	/**
	 * objectid is inserted raw, so it is evaluated as a script expression and passed to the
	 * MyWebView bridge added in newWebView. Only one callback is kept, so a second call before the
	 * first answer replaces it. With no current view the callback is never stored.
	 */
	public void getContent(String objectid,TztWebViewJavaScriptCallBack javacallback){
		if (getCurWebView() != null){
			pTztWebViewJavaScriptCallBack = javacallback;
			getCurWebView().loadUrl("javascript:window.MyWebView.getContent("+objectid+");");
		}
	}

	private TztWebViewJavaScriptCallBack pTztWebViewJavaScriptCallBack;
	
	public TztWebViewJavaScriptCallBack getTztWebViewJavaScriptCallBack(){
		return pTztWebViewJavaScriptCallBack ;
	}
	
	
	private String _DefGoBackOnLoadMethod = "GoBackOnLoad();";
	
	/**
	 * Last trade-login state pushed to the page; GoBackOnLoad compares it with
	 * AppState.tradeLoggedIn so LoginOnLoad runs only when the state flips.
	 */
	private boolean m_bIsLoginChanged = false;
	private boolean m_bIsScrollToTop = true;
	private boolean _bIsReload = false;

	/**
	 * Only acts while scroll-to-top is enabled, which it is by default.
	 */
	public void doHttpServerScrollToTop() {
		if (getCurWebView() != null && m_bIsScrollToTop) {
			getCurWebView().scrollTo(0, 0);
		}
	}
	
	
	public void setWebTextSize(WebSettings.TextSize size){
		if (getCurWebView() != null){
			getCurWebView().getSettings().setTextSize(size);
		}
	}
	

	private boolean _bIsDeleteView = true;
	
	public void GoBackOnLoad() {
		GoBackOnLoad("GoBackOnLoad();");
	}

	/**
	 * Runs the given script, or GoBackOnLoad(); when it is null or empty. LoginOnLoad() also runs
	 * once per login change: starting false, a later logged-in state triggers it a single time.
	 * Afterwards the stored method name is reset to the default.
	 */
	public void GoBackOnLoad(String defmethod) {
		if (defmethod == null || defmethod.length() <= 0){
			defmethod = "GoBackOnLoad();";
		}
		if (getCurWebView() != null) {
			getCurWebView().loadUrl("javascript:" +  defmethod);
			if (m_bIsLoginChanged != AppState.tradeLoggedIn) {
				m_bIsLoginChanged = AppState.tradeLoggedIn;
				getCurWebView().loadUrl("javascript:LoginOnLoad();");
			}
			setGoBackOnLoadMethod("GoBackOnLoad();");
		}
	}

	private TztWebViewCheckUpdateListener pTztWebViewCheckUpdateListener;

	/**
	 * Created lazily once; when an update check finishes, it reloads the shown and kept WebViews
	 * through reload.
	 */
	public TztWebViewCheckUpdateListener getTztWebViewCheckUpdateListener() {
		if (pTztWebViewCheckUpdateListener == null) {
			pTztWebViewCheckUpdateListener = new TztWebViewCheckUpdateListener() {
				@Override
				public void OnCheckUpdateFinish(Request request,Response respone, JSONObject obj) {
					reload();
				}
			};
		}
		return pTztWebViewCheckUpdateListener;
	}

	public WebPage getWebLayoutBase() {
		return pWeblayoutbase;
	}

	/**
	 * Splits ssParams with AppUtil.parseKeyValues, using "&" for actions 2615, 2608, 10050 and
	 * 10051 and "&&" otherwise. Each value is then URL-decoded into a new map. Null or empty
	 * input, or input that yields no pairs, returns an empty map.
	 */
	public Map onDealParamsWithAction(int nAction, String ssParams) {
		Map m = new HashMap();
		m.clear();
		if (ssParams != null && ssParams.length() > 0) {
			switch (nAction) {
			case 2615:
			case 2608:
			case 10050:
			case 10051:
				AppUtil.parseKeyValues(ssParams, null, m, "&", false);
				break;
			default:
				AppUtil.parseKeyValues(ssParams, null, m, "&&", false);
				break;
			}
		}
		if (m.size() > 0) {
			Map newm = new HashMap();
			newm.clear();

			Iterator it = m.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				newm.put((String) entry.getKey(),
						Uri.decode((String) entry.getValue()));

			}
			m.clear();
			return newm;
		}
		return m;
	}

	public void setTztWebViewClientUrlDealListener(
			TztWebViewClientUrlDealListener pTztWebViewClientUrlDealListener) {
		this.pTztWebViewClientUrlDealListener = pTztWebViewClientUrlDealListener;
	}

	public TztWebViewClientUrlDealListener getTztWebViewClientUrlDealListener() {
		return pTztWebViewClientUrlDealListener;
	}

	public void setTztWebViewCERRequestListener(
			TztWebViewCERRequestListener pTztWebViewCERRequestListener) {
		this.pTztWebViewCERRequestListener = pTztWebViewCERRequestListener;
	}

	public TztWebViewCERRequestListener getTztWebViewCERRequestListener() {
		return pTztWebViewCERRequestListener;
	}

	public void setTztWebViewAudioListener(
			TztWebViewAudioListener pTztWebViewAudioListener) {
		this.pTztWebViewAudioListener = pTztWebViewAudioListener;
	}

	public TztWebViewAudioListener getTztWebViewAudioListener() {
		return pTztWebViewAudioListener;
	}

	private TztWebViewAudioListener pTztWebViewAudioListener;

	private TztWebViewCERRequestListener pTztWebViewCERRequestListener;

	private TztWebViewClientUrlDealListener pTztWebViewClientUrlDealListener;

	public TztWebViewDealUrlData getTztWebViewDealUrlData() {
		return pTztWebViewDealUrlData;
	}

	private TztWebViewDealUrlData pTztWebViewDealUrlData;
	private WebPage pWeblayoutbase;

	private LocalWebServer pAjaxEngine;

	public void setWebServer(LocalWebServer ajaxEngine) {
		pAjaxEngine = ajaxEngine;
	}

	public static boolean isUrlAjax(String url) {
		if (url != null && url.length() > 0) {
			String  ss =  LocalWebServer.getBaseUrl();
			int nPos = ss.indexOf(":",7);
            if (nPos > 0){
            	ss = ss.substring(0, nPos);
            }
            if (url.toLowerCase().startsWith(ss)
					|| url.toLowerCase().startsWith("127.0.0.1")
					|| url.toLowerCase().startsWith("/")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Strips the query and returns true when a new WebView should be built, either because the
	 * address is new or because replace mode moved it to the end. It returns false only for a
	 * known address with replace mode off, which leaves the list unchanged so popWebViewWithUrl
	 * can bring that page back.
	 */
	public boolean addRecentUrl(String url) {
		if (m_AyWebViewWithUrl == null) {
			m_AyWebViewWithUrl = new LinkedList();
			m_AyWebViewWithUrl.clear();
		}
		// Only a positive index cuts, so a '?' at position 0 stays in the address.
		int nIndexOfUrl = url.indexOf("?");
		if (nIndexOfUrl > 0) {
			url = url.substring(0, nIndexOfUrl);
		}
		if (m_AyWebViewWithUrl.size() > 0) {
			if (m_AyWebViewWithUrl.indexOf(url) < 0) {
				m_AyWebViewWithUrl.addLast(url);
				return true;
			}
			if (IsReplaceView()) {
				m_AyWebViewWithUrl.remove(url);
				m_AyWebViewWithUrl.addLast(url);
				return true;
			}
		} else {
			m_AyWebViewWithUrl.addLast(url);
			return true;
		}
		return false;
	}

	/**
	 * Moves the address to the end and re-adds its kept WebView; the caller must already have
	 * removed the current child. Outside replace mode it also stops the progress bar and runs
	 * OnRefreshWebView() in the page.
	 */
	public void popWebViewWithUrl(String url) {
		if (m_AyWebViewWithUrl.size() > 0 && m_AyWebViewList.size() > 0) {
			if (m_AyWebViewWithUrl.indexOf(url) >= 0) {
				m_AyWebViewWithUrl.remove(url);
				m_AyWebViewWithUrl.addLast(url);
				WebView webview = (WebView) m_AyWebViewList
						.get(m_AyWebViewWithUrl.getLast());
				if (webview != null) {
					addView(webview);
					if (!IsReplaceView()) {
						if (getTztWebViewProgressListener() != null) {
							getTztWebViewProgressListener().StopPageProgress();
						}
						webview.loadUrl("javascript:OnRefreshWebView();");
					}
				}
			}
		}
	}

	/**
	 * Drops the top entry from both collections, then shows the view under the new top address.
	 */
	public void closeCurrWebView() {
		if (m_AyWebViewWithUrl.size() <= 0) {
			return;
		}
		String url = (String) m_AyWebViewWithUrl.getLast();
		m_AyWebViewWithUrl.remove(url);
		m_AyWebViewList.remove(url);
		try {
			if (m_AyWebViewList.size() > 0) {
				removeAllViews();

				View webview = (View) m_AyWebViewList
						.get(m_AyWebViewWithUrl.getLast());
				addView(webview);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * History inside the current WebView is used first. Only when it has none is the stack popped:
	 * the next kept view is shown, or, if no entry is left, the listener's OnFinishCurrentView is
	 * called.
	 */
	public void goBack() {
		if (getCurWebView() != null && getCurWebView().canGoBack()) {
			getCurWebView().goBack();

		} else {
			removeAllViews();
			if (m_AyWebViewWithUrl.size() > 0) {

				String url = (String) m_AyWebViewWithUrl.getLast();
				m_AyWebViewWithUrl.remove(url);
				m_AyWebViewList.remove(url);
				if (m_AyWebViewWithUrl.size() <= 0) {
					if (getTztWebViewClientUrlDealListener() != null){
						getTztWebViewClientUrlDealListener().OnFinishCurrentView();
					}
				} else {
					url = (String) m_AyWebViewWithUrl.getLast();
					WebView webview = (WebView) m_AyWebViewList.get(url);
					if (webview != null) {
						getCurrNetState();
						addView(webview);
					}
				}
			}
		}
		
		if (getCurWebView() != null && getCurWebView().getUrl().startsWith("http://127.0.0.1")) {
			GoBackOnLoad();
		}
		if (getCurWebView() != null && m_bIsScrollToTop){
			getCurWebView().scrollTo(0, 0);
		}
	}

	/**
	 * Clears only the address order and keeps the WebViews in the map, so canGoBack and
	 * getCurrWebTag then see an empty stack.
	 */
	public void ClearWebViewCache(){
		m_AyWebViewWithUrl.clear();
	}
	
	/**
	 * Builds and configures a WebView and registers it under the query-stripped url, replacing any
	 * older one. It then starts loading the page; the caller adds the view to the layout.
	 */
	public WebView newWebView(final String url) {

		WebView webview = new WebView(getContext());
		
		webview.setDownloadListener(new TztWebViewDownLoadListener(this.getContext()));
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		param.weight = 1;
		if (AppState.config.padding == 1300
				|| AppState.config.padding == 1202) {
			webview.setVerticalScrollBarEnabled(true);
			webview.setHorizontalScrollBarEnabled(true);
		} else {
			webview.setScrollbarFadingEnabled(false);
			webview.setVerticalScrollBarEnabled(false);
			webview.setHorizontalScrollBarEnabled(false);
		}
		webview.setLayoutParams(param);
		webview.getSettings().setJavaScriptEnabled(true);
		// getContent's script calls back into the page through this bridge name.
		webview.addJavascriptInterface(new TztWebViewJavaScript(this), "MyWebView");
		webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webview.requestFocusFromTouch();
		webview.requestFocus();
		webview.setWebChromeClient(new TztWebViewChromeListener(null, webview));
		webview.setWebViewClient(new TztWebViewClientListener(this));
		// The background is white for four page codes, and the app default color otherwise or when
		// there is no owning page.
		webview
				.setBackgroundColor(pWeblayoutbase != null
						&& (pWeblayoutbase.pageInfo.code == 1037
								|| pWeblayoutbase.pageInfo.code == 1035
								|| pWeblayoutbase.pageInfo.code == 50501 || pWeblayoutbase.pageInfo.code == 50521) ? Color.WHITE
						: AppUtil.defaultBackColor);
		webview.getSettings()
				.setJavaScriptCanOpenWindowsAutomatically(true);
		final WebView pWebView = webview;

		// Records the touch-up screen position in AppState and resets it to 0 on touch-down;
		// returning false lets the WebView handle the touch too.
		webview.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					AppState.pendingShift = 0;
					AppState.shiftAnchor = 0;
					break;
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					AppState.pendingShift = (int) event.getRawX();
					AppState.shiftAnchor = (int) event.getRawY();
					break;
				default:
					break;
				}

				return false;
			}

		});

		if (m_AyWebViewList == null) {
			m_AyWebViewList = new HashMap();
			m_AyWebViewList.clear();
		}

		int nIndexOfUrl = url.indexOf("?");
		String ss = null;
		if (nIndexOfUrl > 0) {
			ss = url.substring(0, nIndexOfUrl);
		} else {
			ss = url;
		}

		if (ss != null && ss.length() > 0) {
			if (m_AyWebViewList.get(ss) != null) {
				m_AyWebViewList.remove(ss);
			}
			m_AyWebViewList.put(ss, webview);
		}

		// For config padding 3600 and the two listed host suffixes, sets a custom user agent plus
		// three cookies for the url: the connector's user token, the mobile code and a source. The
		// cookies are synced before loading starts.
		if (AppState.config.padding == 3600
				&& (url != null && (url.indexOf(".broker.example") >= 0 || url
						.indexOf(".broker-app.example") >= 0))) {
			webview.getSettings().setUserAgentString("www.vendor.example");
			CookieSyncManager.createInstance(this.getContext());
			CookieManager cm = CookieManager.getInstance();
			// 设置否接受Cookie
			cm.setAcceptCookie(true);
			String cookiestring = "user_token="
					+ AppState.getInstance().connector.getParam("user_token");
			cm.setCookie(url, cookiestring);
			// 设置Cookie
			cookiestring = "mobilecode=" + AppState.mobileCode;
			cm.setCookie(url, cookiestring);
			// 设置Cookie
			cookiestring = "source=www.vendor.example";
			cm.setCookie(url, cookiestring);
			CookieSyncManager.getInstance().sync();
		}
		// Under a system proxy (state 1), local addresses go through the local server port and
		// others get an empty proxy. The load is then posted, so it runs on a later message-loop
		// turn. Otherwise loading starts right away.
		if (getCurrNetState() == 1) {
			if (isUrlAjax(url)) {
				WebViewProxy.setProxy(webview, "127.0.0.1", LocalWebServer.port);
			} else {
				WebViewProxy.setProxy(webview, "", 0);
			}
			webview.post(new Runnable() {
				@Override
				public void run() {
					pWebView.loadUrl(url);
				}
			});
		} else {
			webview.loadUrl(url);
		}

		return webview;
	}

	/** The address (without its query) the current page is kept under, "" with no page. */
	public String getCurrWebTag() {
		return m_AyWebViewWithUrl.size() > 0 ? (String) m_AyWebViewWithUrl.getLast() : "";
	}

	public String getUrl() {
		if (getCurWebView() != null) {
			return getCurWebView().getUrl();
		}
		return "";
	}
	
	@SuppressWarnings("rawtypes")
	public void loadUrl(String url) {
		if (url == null || url.length() <= 0) {
			return;
		}
		if (AppState.getInstance().connector == null
				&& url.startsWith("http://127.0.0.1")) {
			AppState.getInstance().startMessageService();
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")
				&& url.startsWith("/")) {
			url = LocalWebServer.getBaseUrl() + url;
		} else {
			if (getCurrNetState() == 1 && getCurWebView() != null) {
				if (isUrlAjax(url)) {
					WebViewProxy.setProxy(getCurWebView(), "127.0.0.1",
							LocalWebServer.port);
				} else {
					WebViewProxy.setProxy(getCurWebView(), "", 0);
				}
			}
		}
		String nexturl = url.toLowerCase();

		// Query parameters after '?' (with a trailing '/' dropped) are split by "&&". They are
		// passed with the lowercased url to IsActionPageType, and when that returns true nothing
		// below runs.
		int nIndexOfUrl = url.indexOf("?");
		Map m = new HashMap();
		if (nIndexOfUrl > 0) {
			String ws = null;
			if (url.endsWith("/")){
				ws = url.substring(nIndexOfUrl + 1,url.length() - 1);
			}
			else{
				ws = url.substring(nIndexOfUrl + 1,url.length());
			}
			AppUtil.parseKeyValues(ws,null,m,"&&",false);
		}

		if (!getTztWebViewDealUrlData().IsActionPageType(nexturl, m)) {
			if (url.startsWith("http://") || url.startsWith("https://")
					|| url.startsWith("file:///android_asset/")) {
				// Full addresses replace the shown page: a new WebView when addRecentUrl returns
				// true, otherwise the kept view for the query-stripped address.
				removeAllViews();
				// 将 http://127.0.0.1:8888 开头的地址换成本地服务地址
				if (url.startsWith("http://127.0.0.1:8888")) {
					url = LocalWebServer.getBaseUrl() +  url.substring("http://127.0.0.1:8888".length(),url.length()) ;
				}
				if (addRecentUrl(url)) {
					addView(newWebView(url));
				} else {
					popWebViewWithUrl(url.indexOf("?") > 0 ? url.substring(0, url.indexOf("?")) : url);
				}
			} else {
				// Other schemes run in the current view and leave the stack untouched.
				if (getCurWebView() != null) {
					getCurWebView().loadUrl(url);
				}
			}
			// The local server is given this view, and the owning page is notified, for every
			// handled address, including ones run in the current view.
			if (url.startsWith("http://127.0.0.1")
					&& pAjaxEngine != null) {
				pAjaxEngine.setWebView(this);
			}
			if (pWeblayoutbase != null) {
				pWeblayoutbase.onUrlLoaded(url);
			}
		}
	}

	
	/**
	 * Sets the reload flag so the next progress-listener lookup returns null. It then reloads the
	 * current view and every WebView kept in the map.
	 */
	public void reload() {
		if (getCurWebView() != null) {
			_bIsReload = true;
			getCurWebView().reload();
			Iterator it = m_AyWebViewList.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				View object = (View) entry.getValue();
				if (object instanceof WebView){
					((WebView)object).reload();
				}
			}
		}
	}
	
	/**
	 * The shown page is always child 0; null means nothing is shown.
	 */
	public WebView getCurWebView() {
		if (getChildCount() > 0) {
			return (WebView) getChildAt(0);
		}
		return null;
	}

	/**
	 * True when the shown page has history or more than one address is stacked, matching the two
	 * paths in goBack.
	 */
	public boolean canGoBack() {
		if (getCurWebView() != null && getCurWebView().canGoBack()) {
			return true;
		} else if (m_AyWebViewWithUrl.size() > 1) {
			return true;
		}
		return false;
	}

	/**
	 * Also colors the shown WebView; views created later pick their own background in newWebView.
	 */
	@Override
	public 	void setBackgroundColor(int color)
	{
		super.setBackgroundColor(color);
		if (getCurWebView() != null)
			getCurWebView().setBackgroundColor(color);
	}
	
}
