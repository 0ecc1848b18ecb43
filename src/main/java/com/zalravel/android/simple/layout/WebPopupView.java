/*
 * A dimmed panel for a PopupWindow that shows a web page loaded from the PARAM_HTTPSERVER_PARAM
 * parameter, with a close icon at the top right. The backdrop and the icon share
 * PopupDismissListener, and links go to PopupWebUrlListener. Both read popupWindow and host from
 * this view, so setPopupWindow must be called for clicks to close anything.
 */
package com.zalravel.android.simple.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.tool.web.TztWebView;
import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

public class WebPopupView extends LinearLayout {
	/**
	 * Field initialisers run before the constructor body, so both listeners exist by the time init
	 * wires them up.
	 */
	public View.OnClickListener dismissListener = new PopupDismissListener(this);
	View                        host;
	PopupWindow                 popupWindow;
	private TztWebView 			webView;
	private TztWebViewClientUrlDealListener  urlListener = new PopupWebUrlListener(this);
	
	public WebPopupView(Context context, ViewGroupBase viewGroup, int height) {
		super(context);				
		// The host is captured once here; PopupWebUrlListener opens its targets on this view, not
		// on whatever is current later.
		host = viewGroup.currentView;
		this.init(height);
	}
	
	private void init(int height){
		initLayout(height);
	}
	
	public void initLayout(int height) {		
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutParams clp = new LayoutParams(
				LayoutParams.FILL_PARENT, height);					
		this.setLayoutParams(clp);
		this.setGravity(Gravity.BOTTOM);
		// Alpha 170 of 255 gives a mostly opaque black backdrop behind the content.
		this.setBackgroundColor(Color.argb(170, 0, 0, 0));
		this.setOnClickListener(dismissListener);
		String url 		 =  AppUtil.getParam("PARAM_HTTPSERVER_PARAM",true);
	
		RelativeLayout rl = new RelativeLayout(getContext());
		rl.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// Integer division makes the content four fifths of the height: 500 gives 400, and 503
		// also gives 400. Bottom gravity leaves the top strip as dimmed backdrop that closes the
		// popup when clicked.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,height/5*4);
		rl.setLayoutParams(lp);
		ImageView v1 = new ImageView(getContext());
		RelativeLayout.LayoutParams prvlp = new RelativeLayout.LayoutParams(
				AppState.getInstance().dpToPx(40), AppState.getInstance().dpToPx(40));
		prvlp.alignWithParent = true;
		prvlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		prvlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		v1.setLayoutParams(prvlp);
		int 	 v1Id      = AppUtil.getDrawableId(getContext(), "tztnewwebviewpopwndclose");
		v1.setImageResource(v1Id);
		v1.setOnClickListener(dismissListener);
		webView = new TztWebView(getContext());
		webView.setWebServer(AppState.getInstance().connector);
		webView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// A transparent web view lets the backdrop show through wherever the page has no
		// background.
		webView.setBackgroundColor(0x00000000);
		RelativeLayout.LayoutParams wlp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,height/5*4);
		webView.setLayoutParams(wlp);	
		if(url!=null&&url.length()>0)
			webView.loadUrl(url);		
		webView.setTztWebViewClientUrlDealListener(urlListener);
		rl.addView(webView);
		// The icon is added after the web view so it is drawn on top of it.
		rl.addView(v1);
		this.addView(rl);
	}
	
	/**
	 * Both branches amount to a plain assignment; passing null turns dismissal off.
	 */
	public void setPopupWindow(PopupWindow popupWindow)
	{
		if (popupWindow != null)
		{
			this.popupWindow = popupWindow;
		}
		else
		{
			this.popupWindow = null;
		}
	}	
	


}
