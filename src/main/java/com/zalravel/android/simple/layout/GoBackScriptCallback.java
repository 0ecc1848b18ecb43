/*
 * Receives the result of a JavaScript read from the web view and prints it to standard output.
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.tool.web.TztWebViewJavaScriptCallBack;

	 class GoBackScriptCallback implements TztWebViewJavaScriptCallBack{

      final GoBackTouchListener owner;

      GoBackScriptCallback(GoBackTouchListener owner) {
		this.owner = owner;
		
	}

	public void OnCallBack(Object info) {
		System.out.println(info);
	}
	}
