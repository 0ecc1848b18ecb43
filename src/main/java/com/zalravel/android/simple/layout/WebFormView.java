/*
 * Shows one web address in a vertical page: the constructor takes away the handed-on title and
 * key, adds a title bar when the form has a title, creates the web view and loads the address
 * buildUrl picks. Every loading path calls prepareView first, so the web view exists and sits in
 * the page before it loads. The url field keeps the current address that reloadPage and
 * getUrlFormat use, while loadUrl shows an address without keeping it.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.WebPage;
import com.zalravel.android.simple.tool.web.TztWebView;

import java.util.Map;

/**
 * A page that shows a web address in the app's web view: the address handed on in
 * PARAM_HTTPServer when the page is opened, one of the address settings (section 1), or what the
 * page's actions load. The web view's progress sets the page's progress and title, its page
 * actions go to the page registered for this code, and its share hook is answered here.
 */
public class WebFormView extends WebPage {

	/** The settings section that holds the web addresses. */
	static final int URL_SECTION = 1;

	public TztWebView webView;
	/** A native page shown inside this one (the fund subscription page of some web forms). */
	public View nestedPage;
	public String url = "";
	/** The tabs of a tabbed web page: rows of {title, code, address}; currentTab indexes them. */
	public String[][] tabs;
	public int currentTab;
	private View anchorView;
	/**
	 * Still true when the constructor calls setupTitle; setShowTitle itself only shows or hides a
	 * title view that exists.
	 */
	private boolean showTitle = true;
	private boolean locked;

	public WebFormView(Activity activity, View parent, int pageId, Bounds bounds) {
		super(activity, parent, pageId, bounds);
		// A web page reads no title or key handed on to it (1151's reports hand both to 1152): it
		// takes them away, so that no page opened later takes them as its own.
		AppUtil.getParam("PARAM_TITLE", true);
		AppUtil.getParam("PARAM_INFOSTRING", true);
		setOrientation(LinearLayout.VERTICAL);
		// Title first, so the web view that prepareView adds sits below it.
		setupTitle();
		prepareView();
		// No default: with nothing handed on and no url yet, the address setting for this page's
		// code is used.
		buildUrl(null);
	}

	/** A web page inside another page (the main page's content and side menu): owner is the page it
	 * was opened from. */
	public WebFormView(Activity activity, View parent, int pageId, Bounds bounds, View owner) {
		this(activity, parent, pageId, bounds);
		setAnchorView(owner);
	}

	/** Loading or refreshing the page shows its address again. */
	@Override
	public void refreshView(boolean flag) {
		// A url already set is kept unless a new PARAM_HTTPServer address was handed on, and it is
		// loaded again.
		buildUrl(null);
	}

	@Override
	public TztWebView getWebView() {
		return webView;
	}

	/** Creates the web view and its listeners once, and puts it into the page. */
	public void prepareView() {
		// Listeners are attached only when the view is first created; later calls reuse it.
		if (webView == null) {
			webView = new TztWebView(this, getContext());
			webView.setTztWebViewProgressListener(new WebProgressHandler(this));
			webView.setTztWebViewClientUrlDealListener(new WebUrlDealer(this));
			webView.setTztWebViewAudioListener(new WebAudioHandler(this));
			webView.setWebServer(appContext.connector);
		}
		// Added only when it has no parent, so repeated calls never add it twice.
		if (webView.getParent() == null) {
			addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/** The page's title bar; the pages that have none leave it out. */
	public void setupTitle() {
		if (showTitle && titleView == null && !AppUtil.isEmpty(formInfo.title)) {
			titleView = createTitleView(formInfo.title);
			addView(titleView);
		}
	}

	/**
	 * The address to show: the one handed on in PARAM_HTTPServer, else the one already set, else
	 * the address setting of this page's code (tztweburl<code>: the home page's web tabs).
	 */
	public String buildUrl(String defaultUrl) {
		String handed = AppUtil.getParam("PARAM_HTTPServer", true);
		if (!AppUtil.isEmpty(handed))
			url = handed;
		else if (AppUtil.isEmpty(url) && !AppUtil.isEmpty(defaultUrl))
			url = defaultUrl;
		else if (AppUtil.isEmpty(url))
			url = getConfigUrl("tztweburl" + formInfo.columnIndex);
		// Loads even when url is unchanged; an empty url loads nothing.
		reloadPage();
		return url;
	}

	public void setUrl(String address) {
		// Null becomes "", so reloadPage then loads nothing.
		url = address == null ? "" : address;
		reloadPage();
	}

	/** Loads the page's address in the web view. */
	@Override
	public void reloadPage() {
		prepareView();
		if (!AppUtil.isEmpty(url))
			webView.loadUrl(url);
	}

	public void reloadView() {
		if (webView != null)
			webView.reload();
	}

	public void refreshData() {
		reloadView();
	}

	public void loadUrl(String address) {
		prepareView();
		webView.loadUrl(address);
	}

	public void loadPage(String address) {
		// Unlike loadUrl, keeps the address, so reloadPage and getUrlFormat use it later.
		url = address == null ? "" : address;
		loadUrl(url);
	}

	/** Opening an address on this page shows it here. */
	@Override
	public void onUrlChanged(String address) {
		loadUrl(address);
	}

	/** The address setting named key (section 1), "" when there is none. */
	public String getConfigUrl(String key) {
		String value = AppState.getSystemSettings().getValue(key, URL_SECTION);
		return value == null ? "" : value;
	}

	/**
	 * The page's address with two %s for a date range: the address setting of this page's code,
	 * else its own address.
	 */
	public String getUrlFormat() {
		String format = getConfigUrl("tztweburl" + formInfo.columnIndex);
		return AppUtil.isEmpty(format) ? url : format;
	}

	/** Empties the web view before another address is loaded. */
	public void resetPage() {
		prepareView();
		// Only the web view's cache and child views go; the web view stays in the page.
		webView.ClearWebViewCache();
		webView.removeAllViews();
	}

	/** True when the web view can go back, so a back button is shown. */
	public boolean isBackShown() {
		return webView != null && webView.canGoBack();
	}

	/** Event data from the title bar: a javascript call, or an address to show. */
	public void onEventData(String data) {
		if (AppUtil.isEmpty(data))
			return;
		loadUrl(data.startsWith("http") || data.startsWith("/") || data.startsWith("javascript:") ? data
				: "javascript:" + data);
	}

	/** The view that a popup web page was opened from. */
	public void setAnchorView(View view) {
		anchorView = view;
	}

	public void setShowTitle(boolean show) {
		showTitle = show;
		// Shows or hides only an existing title view; none is created here.
		if (titleView != null)
			titleView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setVisibleState(boolean visible) {
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** While locked, page titles from the web view leave the page's title as it is. */
	public boolean isLocked() {
		// A hidden title counts as locked even after setLocked(false).
		return locked || !showTitle;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** Shows the page's title (formInfo.title) in its title view. */
	public void applyTitle() {
		if (titleView != null)
			titleView.setText(formInfo.title);
		// Called even when there is no title view.
		onTitleChanged(formInfo.title);
	}

	public void clearTitle() {
	}

	/** Told when the web view has loaded a page. */
	public void onPageReady() {
	}

	@Override
	public void onUrlLoaded(String address) {
		// Passes on to onPageReady, which does nothing in this class.
		onPageReady();
	}

	/** A page action of the web view that this page handles itself; none by default. */
	public boolean handlePageAction(int pageType, String address, Map params) {
		return false;
	}

	/** The web view's back: its own history first, else the previous page. */
	public void returnBack() {
		if (webView != null && webView.canGoBack())
			webView.goBack();
		else
			goBack();
	}

	public void onStop() {
		// Stops only the current load, and nothing when there is no current web view.
		if (webView != null && webView.getCurWebView() != null)
			webView.getCurWebView().stopLoading();
	}
}
