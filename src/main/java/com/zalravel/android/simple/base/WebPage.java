/*
 * Base web page that holds a URL or javascript: call deferred until a trade login allows it.
 * handleEvent records the deferred target and login parameters. processPendingAction later loads
 * that target if the rules for the form's column index and pageType allow, then clears it.
 * getWebView returns null here, so processPendingAction returns at once unless a subclass supplies
 * a view.
 */
package com.zalravel.android.simple.base;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.web.TztWebView;

import java.util.HashMap;
import java.util.Map;

public class WebPage extends com.zalravel.android.simple.base.BasePage {
	/**
	 * Deferred target; it is read and written through getPendingUrl and setPendingUrl, which log
	 * each access.
	 */
	private String pendingUrl = "";
	protected int pageType = 0;
	public String loginKind = "";
	public String loginType = "";
	/**
	 * Account name from event 10067, compared with AppState.accountHost.name before a 10066 or
	 * 10067 page loads.
	 */
	protected Object account;
	/**
	 * Set by event 10070 and consumed by the next processPendingAction.
	 */
	protected boolean reloadPending=false;

	public WebPage(Activity currentActivity, View host, int pageId, Bounds viewHandler) {
		super(currentActivity, host,viewHandler, pageId,false);
	}

	public void onPageStart() {
	}

	public String getPendingUrl() {
		Logger.log("setHaveLoginToLoadUrl","---"+this.pendingUrl);
		return this.pendingUrl;
	}
	
	public TztWebView getWebView() {
		return null;
	}
	
	public void processPendingAction(boolean forceReconnect) {
		if (this.getWebView() == null)
			return;
		
		// A pending reload takes precedence. It loads PARAM_HTTPServer if set, clears the cache,
		// resets trade state in the page index and returns, leaving pendingUrl untouched.
		if(reloadPending) {
			 reloadPending=false;
			 String url=AppUtil.getParam("PARAM_HTTPServer", true);
			 
			 if(!AppUtil.isEmpty(url))
                 this.getWebView().loadUrl(url);
			 
			 this.getWebView().ClearWebViewCache();
			 this.appContext.unwrapGroup(hostView).pageIndex.resetTrade();
			 if (this.getWebView() != null)
				 this.getWebView().GoBackOnLoad(AppUtil.getParam("PARAM_AJAXGOBACKONLOAD_PARAM", true));
			 return;
		}
		
		if(this.getWebView()==null || AppUtil.isEmpty(this.getPendingUrl())) {
			if (this.getWebView() != null)
	            this.getWebView().GoBackOnLoad(AppUtil.getParam("PARAM_AJAXGOBACKONLOAD_PARAM", true));
			
			return;
		}

		switch (formInfo.columnIndex) {
		case 10061:		
                String actionPageParam = AppUtil.getParam("PARAM_ACTIONPAGETYPE_PARAM", true);
                // Placeholders are replaced only when '($stockcode)' occurs after the first
                // character. STOCKCODE and STOCKNAME come from PARAM_ACTIONPAGETYPE_PARAM, and
                // missing ones become empty. For example, pending 'f(($stockcode))' with STOCKCODE
                // 600000 runs 'javascript:f(600000)'.
                if (this.getPendingUrl().indexOf("($stockcode)")>0) {
                	Map<String, String> values = new HashMap<String,String>();
                	values.clear();
                	AppUtil.parseKeyValues(actionPageParam, null, values, "&", true);
                	this.setPendingUrl(this.getPendingUrl().replace("($stockcode)",values.get("STOCKCODE")==null ? "" : values.get("STOCKCODE")));
                	this.setPendingUrl(this.getPendingUrl().replace("($stockname)",values.get("STOCKNAME")==null ? "" : values.get("STOCKNAME")));
                	this.getWebView().loadUrl("javascript:" + this.getPendingUrl());	
                }
                else {
                	switch (pageType) {
					case 10090:
						if(AppState.tradeLoggedIn) {
	                        this.getWebView().loadUrl(this.getPendingUrl());
						}
						else {
                            this.getWebView().GoBackOnLoad(AppUtil.getParam("PARAM_AJAXGOBACKONLOAD_PARAM", true));
						}
						break;
					case 10066:
					case 10067:
						// Pages 10066 and 10067 also require the logged-in account host's name to
						// match the account saved by event 10067.
						if(AppState.tradeLoggedIn && AppState.accountHost !=null && AppState.accountHost.name.equals(account)) {
	                        this.getWebView().loadUrl(this.getPendingUrl());
						}
						else {
                            this.getWebView().GoBackOnLoad(AppUtil.getParam("PARAM_AJAXGOBACKONLOAD_PARAM", true));
						}
						break;
					default:
	                    this.getWebView().loadUrl(this.getPendingUrl());
						break;
					}			
                }
			  break;
		case 50501:
		case 50521:
			// For 50501 and 50521 the target loads only when logged in; otherwise it is dropped by
			// the reset below.
			if (AppState.tradeLoggedIn) {
                this.getWebView().loadUrl(this.getPendingUrl());
			}
			break;
		default:
			break;
		}

		// Cleared whether or not it was loaded, so a target that failed its login check is not
		// retried.
		this.setPendingUrl("");
	}
	
	public void onTitleChanged(String title) {
		
	}
	
	public void onUrlChanged(String url) {
		
	}

	/** Opens the address now (the view group's name for onUrlChanged). */
	public void openUrl(String url) {
		onUrlChanged(url);
	}

	/** Told by the web view when it has loaded an address. */
	public void onUrlLoaded(String url) {
	}

	public void refreshForm() {
		refresh();
	}
	
	/**
	 * Returns true only where the event is finished here: 10090 when already logged in, 10062 and
	 * 10302.
	 */
	public boolean handleEvent(int eventId, String eventMsg, Map<String, String> data) {
		if (eventId == 10090) {
			AppState.getInstance().checkLoginState();
			loginKind = data.get("loginkind");
			loginType = data.get("logintype");
			
			// quittrade=1 resets trade state for logintype 2 and quote state for any other type.
			if(AppUtil.parseInt(data.get("quittrade"))==1) {
				if("2".equals(loginType))
					AppState.getInstance().resetTrade();
				else
					AppState.getInstance().resetQuote();
			}

			String jsFuncUrl=data.get("url");
			// When already logged in, the url, or else 'javascript:' plus jsfuncname, goes
			// straight to onUrlChanged instead of being deferred.
			if(AppState.tradeLoggedIn) {
				this.onUrlChanged(AppUtil.isEmpty(jsFuncUrl) ? ("javascript:" + data.get("jsfuncname")) : jsFuncUrl);
				return true;
			}
			
			this.setPendingUrl(data.get("url"));
			// Without a url, the target becomes a javascript: call to jsfuncname, falling back to
			// the JsFuncName key.
			if(AppUtil.isEmpty(this.getPendingUrl())) {
			  this.setPendingUrl(data.get("jsfuncname"));
			  if(this.getPendingUrl()==null)
				  this.setPendingUrl(data.get("JsFuncName"));
			  this.setPendingUrl("javascript:" + this.getPendingUrl());
			}
			
			if (AppUtil.isEmpty(loginType)) 
				loginType = "1";
			
			if (loginType.equals("1") && AppUtil.isEmpty(loginKind))
				loginKind = "1";
			
			// Any login type other than 1 is saved as 2; for example, logintype 3 stores
			// 'logintype=2'. The next line replaces the whole PARAM_ACTIONPAGETYPE_PARAM with the
			// login kind.
			AppUtil.setParam("PARAM_TRADE_LOGINTYPE","logintype=" + (loginType.equals("1") ? loginType : "2"));
			AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM","loginkind=" + loginKind);
		} 
		else if (eventId == 10066) {
			this.setPendingUrl("javascript:" + data.get("jsfuncname"));
		} 
		else if (eventId == 10067) {
			// Stores the event message with LOGINKIND=0 appended, for the placeholder step in
			// processPendingAction. The javascript: prefix and the account are applied only when
			// jsfuncname is non-empty.
			AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM", eventMsg+ "&&LOGINKIND=0");
			this.setPendingUrl(data.get("jsfuncname"));
			if (this.getPendingUrl() != null && this.getPendingUrl().length() > 0) {
				this.setPendingUrl("javascript:" + this.getPendingUrl());
				this.account=data.get("account");
			}
		}
		else if (eventId == 10063) {
			// Stored without a javascript: prefix and reported as unhandled.
			this.setPendingUrl(data.get("jsfuncname"));
			return false;
		}
		else if (eventId == 10062) {
			String url=data.get("url");
			// GPS placeholders are filled from AppState and the URL loads at once, not deferred.
			url=url.replace("($tztgpsx)", AppState.longitude+"").replace("($tztgpsy)", AppState.latitude+"");
			this.getWebView().loadUrl(url);
			return true;
		} 
		else if (eventId == 10070) {
			reloadPending=true;
			return false;
		}
		else if(eventId == 10302) {
            if(!appContext.isReady()) {
            	// When appContext is not ready, asks the user to confirm logging out of the
            	// current account; otherwise it reports that no account is logged in.
            	this.showDialog(945, "","确定要退出当前帐号?", 5);
            }
            else {
            	this.showDialog(941,  "", "当前没有账号登录!", 1);
			}
            return true;
		}

		return false;
	}
	
	public void setPendingUrl(String pendingUrl) {
		this.pendingUrl = pendingUrl;
		Logger.log("setHaveLoginToLoadUrl", ">>>"+this.pendingUrl);
	}
}
