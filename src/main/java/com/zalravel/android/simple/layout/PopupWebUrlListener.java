/*
 * Handles link actions from the popup's web view. Page-type links and plain URL loads both close
 * the popup first, then open the target on the host page when the host is a FormPageLayout. Other
 * actions return false and are left unhandled.
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class PopupWebUrlListener  implements TztWebViewClientUrlDealListener {
	

	final WebPopupView popupView;
	
	PopupWebUrlListener(WebPopupView popupView) {
		this.popupView = popupView;
	}

	
	public boolean OnActionCall( String action , Map par  ){
		return false;
		
	}
	
	/**
	 * Returns false without opening anything when the host is not a FormPageLayout; otherwise
	 * returns the host group's openPageType result.
	 */
	public boolean OnActionPageType( int pageType, final String cmdstr , Map par ){
		if( popupView.popupWindow != null) {
			if(popupView.popupWindow.isShowing()){
				popupView.popupWindow.dismiss();
			}
		}		
		boolean ret = false;
		if(popupView.host instanceof FormPageLayout){
			FormPageLayout pv = (FormPageLayout)popupView.host ;
			ret = pv.appContext.unwrapGroup(pv.hostView).openPageType(pv, pageType, cmdstr);		
		}
		return ret;
		
	}
	
	public boolean OnActionStock(String stockcode, String stockname){
		return false;
	}
	
	public boolean OnFinishCurrentView() {
		return false;
	}
	
	public boolean OnReturenBack(){
		return false;
	}


	public boolean OnLoadingUrl(String url, Map param) {
		if( popupView.popupWindow != null) {
			if(popupView.popupWindow.isShowing()){
				popupView.popupWindow.dismiss();
			}
		}	
		boolean ret = false;
		if(popupView.host instanceof FormPageLayout){
			FormPageLayout pv = (FormPageLayout)popupView.host ;
			// The URL is passed to page 10061 through the shared parameter store, the same key
			// WebPopupView reads its own start URL from.
			AppUtil.setParam("PARAM_HTTPSERVER_PARAM",url);
			pv.openPage(10061, true);
			ret = true;
		}
		return ret;
	}		
}
