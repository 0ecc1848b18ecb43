/*
 * Page client shared by both panes of WebHomeView. It reports load start and finish as progress 0
 * and 100, scrolls the pane back to the top when a page finishes, shows load errors as toasts and
 * redirects link loads.
 */
package com.zalravel.android.simple.layout;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.zalravel.android.simple.tool.Logger;

class WebPageClient extends WebViewClient
{
  final WebHomeView owner;
  private final ScrollView scrollView;

  WebPageClient(WebHomeView homeView, ScrollView scrollView)
  {
    super();
    this.scrollView = scrollView;
    this.owner = homeView;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    this.scrollView.scrollTo(0, 0);
    this.owner.setProgress(true, true, 100);
    super.onPageFinished(view, url);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    this.owner.setProgress(true, true, 0);
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    this.owner.appContext.showToast(description);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // With no view group the link loads in the tapped view. Otherwise, links the group handles as
    // telephone links, about:blank and loads with no content view are skipped, and the rest load
    // in the content pane. Returning true stops the tapped view from loading the link itself.
    Logger.log("loadUrl", url);
    if (this.owner.appContext.unwrapGroup(this.owner.hostView) == null) {
      view.loadUrl(url);
    }
    else if ((!this.owner.appContext.unwrapGroup(this.owner.hostView).handleTelUrl(url))
        && (!url.trim().equals("about:blank"))
        && (this.owner.contentWebView != null)) {
      this.owner.contentWebView.loadUrl(url);
    }

    return true;
  }
}
