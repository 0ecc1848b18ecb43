/*
 * Shows a two-pane web home page: a fixed-width menu web view on the left and a content web view
 * filling the rest, each inside its own ScrollView. rebuildToolbar builds both panes. It loads the
 * menu from the "tzthomepage" setting, with a built-in fallback, and the content from a fixed
 * address. WebPageClient routes links tapped in either pane into contentWebView, which is why that
 * field is package-visible. WebProgressClient passes load progress to the activity.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.tool.web.TztWebViewDownLoadListener;
import com.zalravel.android.simple.base.FormPageLayout;

public class WebHomeView extends FormPageLayout
{
  private String homeUrl = null;
  private ScrollView menuScroll;
  private ScrollView contentScroll;
  private WebView menuWebView;
  /**
   * Target for links from both panes; null until the first rebuildToolbar.
   */
  WebView contentWebView = null;

  public WebHomeView(Activity activity, View parent, int pageId, Bounds bounds) {
    super(activity, parent, bounds, pageId, true);
    this.formInfo.pageId = pageId;
    // -1 is opaque white.
    setBackgroundColor(-1);
    rebuildToolbar();
    showPage();
  }

  /**
   * Builds a web view that fills its scroll view and enables JavaScript. It routes downloads to
   * TztWebViewDownLoadListener, attaches the page and progress clients, and adds the view to the
   * scroll view.
   */
  private WebView createWebView(WebView webView, ScrollView scrollView, int width) {
    WebView newWebView = new WebView(scrollView.getContext());
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    newWebView.setLayoutParams(layoutParams);
    newWebView.setDownloadListener(new TztWebViewDownLoadListener(getContext()));
    WebSettings settings = newWebView.getSettings();
    settings.setJavaScriptEnabled(true);
    newWebView.requestFocusFromTouch();
    newWebView.requestFocus();

    // The page client gets this scroll view so it can scroll it back to the top when a page
    // finishes loading.
    newWebView.setWebViewClient(new WebPageClient(this, scrollView));
    newWebView.setWebChromeClient(new WebProgressClient(this));
    scrollView.addView(newWebView);
    return newWebView;
  }

  /** The page's title, once its views stand. */
  public void showPage() {
    resolveTitle();
  }

  @Override
  public void reload(boolean isLocal) {
    refreshPage();
  }

  @Override
  public void rebuildToolbar() {
    // Clears the old panes so a rebuild replaces them.
    removeAllViews();

    this.homeUrl = AppState.getSystemSettings().getValue("tzthomepage", 1);
    if (AppUtil.isEmpty(this.homeUrl)) {
      this.homeUrl = "http://wap.portal.example:8080/menu.php?mb=10000000000";
    }
    LinearLayout rowLayout = new LinearLayout(getContext());
    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(getPageWidth(), getPageHeight());
    rowLayout.setLayoutParams(rowParams);
    // Horizontal, so the menu and content sit side by side.
    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
    // The menu is 230 pixels wide and the content pane takes the rest; on a 1080-wide page that
    // leaves 850.
    int menuWidth = 230;
    this.menuScroll = new ScrollView(rowLayout.getContext());
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(menuWidth, LinearLayout.LayoutParams.MATCH_PARENT);
    this.menuScroll.setLayoutParams(layoutParams);
    // -7829368 is opaque gray, 0xFF888888.
    this.menuScroll.setBackgroundColor(-7829368);

    this.contentScroll = new ScrollView(rowLayout.getContext());
    layoutParams = new LinearLayout.LayoutParams(getPageWidth() - menuWidth, LinearLayout.LayoutParams.MATCH_PARENT);
    this.contentScroll.setLayoutParams(layoutParams);

    this.menuWebView = createWebView(this.menuWebView, this.menuScroll, menuWidth);
    this.contentWebView = createWebView(this.contentWebView, this.contentScroll, getPageWidth() - menuWidth);
    this.menuWebView.loadUrl(this.homeUrl);
    this.contentWebView.loadUrl("http://wap.portal.example:8080/mainsql.php?menu_id=6006&mb=10000000000");
    rowLayout.addView(this.menuScroll);
    rowLayout.addView(this.contentScroll);
    addView(rowLayout);
  }
}
