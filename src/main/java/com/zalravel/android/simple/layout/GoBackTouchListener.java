/*
 * On every touch, asks the container's web view for the value of the "GoBackOnLoad" element and
 * prints the result through GoBackScriptCallback.
 */
package com.zalravel.android.simple.layout;

import android.view.MotionEvent;
import android.view.View;

	 class GoBackTouchListener implements  View.OnTouchListener{

     final  WebContainer container;
		
      GoBackTouchListener(WebContainer container) {
			this.container = container;
		
	}

	public boolean onTouch(View v, MotionEvent event) 
	{
		 container.webView.getContent("document.getElementById(\"GoBackOnLoad\").value",new GoBackScriptCallback(this));
		// Returning false leaves the touch unconsumed, so the view's normal touch handling still
		// runs.
		return false;
	}
	}
