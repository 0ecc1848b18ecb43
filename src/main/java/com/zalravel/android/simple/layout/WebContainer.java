/*
 * Builds a vertical page of a title bar, a 3 dp progress strip and a web view filling the rest,
 * all in the constructor; readParams must run before buildBar and updateNavBar, since the title,
 * right label and button tags come from what it reads. Bar clicks reach onViewClick through the
 * shared clickListener. The static helpers load a 10061 address into a given web view or save a
 * download to a file.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.WebPage;
import com.zalravel.android.simple.tool.web.TztWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The full-screen web page of action 10061: a title bar (back, title, a right button of the
 * nav type), a progress bar and the web view. Its address and options come in
 * PARAM_HTTPSERVER_PARAM ("ANDROIDPAGETYPE=10061&&TYPE=9&&FULLSCREEN=1&&URL=...", keys in any
 * case): URL, TITLE, NAVTYPE (the right button) and NAVLABEL.
 */
public class WebContainer extends WebPage {

	public TztWebView webView;
	/** A second web view under the page, when the page has one. */
	public TztWebView bottomView;
	public ProgressBar progressBar;
	public Button leftButton;
	public ImageView leftImage;
	public Button rightButton;
	public ImageView rightImage;
	public int barHeight;
	public String navType = "";
	public String navLabel = "";
	public String pageUrl = "";
	public String pagePath = "";
	public View.OnClickListener clickListener = new WebContainerClickListener(this);

	public WebContainer(Activity activity, View parent, int pageId, Bounds bounds) {
		super(activity, parent, pageId, bounds);
		pageType = pageId;
		setOrientation(LinearLayout.VERTICAL);
		// 44 dp in pixels for this screen; buildBar uses it as the bar's fixed height, so it is
		// set first.
		barHeight = appContext.dpToPx(44);
		readParams();
		buildBar(null);
		updateNavBar();
		// The horizontal style shows setProgress values against the max of 100; the strip stays
		// hidden until updateProgress gets a value between 1 and 99.
		progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		progressBar.setVisibility(View.GONE);
		addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				appContext.dpToPx(3)));
		webView = new TztWebView(this, getContext());
		webView.setTztWebViewProgressListener(new WebProgressListener(this));
		webView.setTztWebViewClientUrlDealListener(new WebActionListener(this));
		webView.setTztWebViewAudioListener(new WebAudioListener(this));
		webView.setWebServer(appContext.connector);
		// Height 0 with weight 1 gives the web view all the height the bar and progress strip
		// leave.
		addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
	}

	private void readParams() {
		String text = AppUtil.getParam("PARAM_HTTPSERVER_PARAM", true);
		Map<String, String> params = new HashMap<String, String>();
		// Splits the text on "&&" into key/value pairs; a key that is missing gives null below,
		// which each field turns into an empty string.
		AppUtil.parseKeyValues(text, null, params, "&&", true);
		String url = params.get("URL");
		pageUrl = url == null ? "" : Uri.decode(url);
		pagePath = pageUrl;
		String title = params.get("TITLE");
		if (!AppUtil.isEmpty(title))
			formInfo.title = title;
		navType = params.get("NAVTYPE") == null ? "" : params.get("NAVTYPE");
		navLabel = params.get("NAVLABEL") == null ? "" : params.get("NAVLABEL");
	}

	@Override
	public TztWebView getWebView() {
		return webView;
	}

	/** The page's address is loaded when the page is loaded or refreshed. */
	@Override
	public void refreshView(boolean flag) {
		if (!AppUtil.isEmpty(pageUrl) && !pageUrl.startsWith("http://action:"))
			webView.loadUrl(pageUrl);
	}

	@Override
	public void onUrlChanged(String url) {
		webView.loadUrl(url);
	}

	public int getContentWidth() {
		return pageRect == null ? getWidth() : pageRect.getWidth();
	}

	/** The title bar: back on the left, the title, the nav type's button on the right. */
	public void buildBar(LinearLayout layout) {
		LinearLayout bar = new LinearLayout(getContext());
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlebarbg"));
		bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight));
		leftButton = new Button(getContext());
		leftButton.setText("返回");
		leftButton.setTag("http://action:back");
		leftButton.setOnClickListener(clickListener);
		leftImage = new ImageView(getContext());
		leftImage.setVisibility(View.GONE);
		titleView = createTitleView(formInfo.title);
		titleView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		rightButton = new Button(getContext());
		rightButton.setOnClickListener(clickListener);
		rightImage = new ImageView(getContext());
		rightImage.setOnClickListener(clickListener);
		rightImage.setVisibility(View.GONE);
		bar.addView(leftButton);
		bar.addView(leftImage);
		bar.addView(titleView);
		bar.addView(rightButton);
		bar.addView(rightImage);
		if (layout != null)
			layout.addView(bar);
		else
			addView(bar);
	}

	/** The right button of the nav type: a label shows the button, none hides it. */
	public void updateNavBar() {
		if (AppUtil.isEmpty(navLabel)) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setText(navLabel);
			rightButton.setVisibility(View.VISIBLE);
		}
		// Both right views carry the page's own address, even when the button is hidden, so when
		// that address is not empty a click on either loads it again through onViewClick.
		rightButton.setTag(pageUrl);
		rightImage.setTag(pageUrl);
	}

	/** A click on a bar button: back, a javascript call or an action address. */
	public void onViewClick(View v) {
		Object tag = v.getTag();
		String action = tag == null ? "" : tag.toString();
		// Back is chosen by the left views or by the back tag; the web view's history goes first,
		// and the page is left only when that history is empty.
		if (v == leftButton || v == leftImage || "http://action:back".equals(action)) {
			if (webView.canGoBack())
				webView.goBack();
			else
				goBack();
		} else if (!AppUtil.isEmpty(action)) {
			// Any other non-empty tag, a javascript: call or an address, is loaded as it is; an
			// untagged view does nothing.
			webView.loadUrl(action);
		}
	}

	public void updateProgress(boolean show, boolean error, int percent) {
		if (progressBar == null)
			return;
		progressBar.setProgress(percent);
		// Visible only strictly between 0 and 100: 45 shows it, while 0 and 100 hide it, so
		// finishLoading always hides it.
		progressBar.setVisibility(percent > 0 && percent < 100 ? View.VISIBLE : View.GONE);
	}

	public void finishLoading() {
		updateProgress(false, false, 100);
	}

	public void setPageTitle(String title) {
		if (AppUtil.isEmpty(title))
			return;
		formInfo.title = title;
		if (titleView != null)
			titleView.setText(title);
	}

	/**
	 * The page actions the container does itself: opening an address in place (10061). Others
	 * are left to the view group.
	 */
	public static boolean handlePageType(WebContainer container, int pageType, String url, Map params,
			TztWebView view) {
		// Any other type, or no web view to load into, returns false so the caller handles the
		// action.
		if (pageType != 10061 || view == null)
			return false;
		// The URL entry is read in upper case, then lower case, and decoded, e.g. a "url" entry of
		// "a%20b" gives "a b"; with neither, url is used undecoded.
		Object inner = params == null ? null : params.get("URL");
		if (inner == null && params != null)
			inner = params.get("url");
		String address = inner == null ? url : Uri.decode(inner.toString());
		if (AppUtil.isEmpty(address))
			return false;
		view.loadUrl(address);
		return true;
	}

	/**
	 * Saves the file at url (sent with its referer and cookie) to file, then ends the loading
	 * state; a failed download throws, and the caller shows its message.
	 */
	public static void downloadFile(WebContainer container, PageView callback, String url, String title,
			File file, String referer, String cookie) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (!AppUtil.isEmpty(referer))
			connection.setRequestProperty("Referer", referer);
		if (!AppUtil.isEmpty(cookie))
			connection.setRequestProperty("Cookie", cookie);
		// The file is opened only after the response stream, so a failed request leaves it
		// untouched; both streams close and the connection disconnects even when the copy throws.
		try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
		} finally {
			connection.disconnect();
		}
		// Reached only after a complete copy, since any exception skips it; reporting 100 hides
		// the progress strip.
		container.finishLoading();
	}
}
