/*
 * Passes page load progress on to the activity's window progress.
 */
package com.zalravel.android.simple.layout;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalravel.android.simple.app.AppState;

class WebProgressClient extends WebChromeClient
{
  final WebHomeView owner;

  WebProgressClient(WebHomeView homeView)
  {
    super();
    this.owner = homeView;
  }

  @Override
  public void onProgressChanged(WebView view, int progress) {
    // Activity progress runs from 0 to 10000, so 45 percent becomes 4500.
    AppState.activity.setProgress(progress * 100);
  }
}
