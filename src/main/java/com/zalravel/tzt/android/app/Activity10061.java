/*
 * Builds this screen in code when it is created: a vertical layout with a title bar whose left
 * view goes back, then a web view that loads the address from the intent's "url" extra. The web
 * view's link handling and load progress go to listeners made for this screen.
 */
package com.zalravel.tzt.android.app;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.zalravel.android.simple.tool.web.TztWebView;

/**
 * A page of its own for an address ("url" extra): a title bar with a short back button and a web
 * view.
 */
public class Activity10061 extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		titleBar = new Activity10061TitleBarView(this, this);
		titleBar.setLeftViewType(11);
		titleBar.show();
		titleBar.setTztTitleBarLeftViewClickListener(new TitleBackListener(this));
		layout.addView(titleBar);
		webView = new TztWebView(this);
		// A height of 0 with weight 1 lets the web view take all the height the title bar leaves.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		params.weight = 1.0f;
		webView.setLayoutParams(params);
		webView.setTztWebViewClientUrlDealListener(new Activity10061WebListener(this));
		webView.setTztWebViewProgressListener(new Activity10061ProgressListener(this));
		layout.addView(webView);
		setContentView(layout);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
