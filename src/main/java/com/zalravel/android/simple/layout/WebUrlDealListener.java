/*
 * Link-action handler for the container's main web view, matching WebActionListener except for
 * page-type links.
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

	class WebUrlDealListener implements TztWebViewClientUrlDealListener {

		final WebContainer container;
		
	
	
		WebUrlDealListener(WebContainer container) {
			this.container = container;
		}

		public boolean OnActionCall( String action , Map par  )
		{
			// Returns false when the host view has no group to unwrap.
			return container.appContext.unwrapGroup(container.hostView)!=null?container.appContext.unwrapGroup(container.hostView).handleAction(action):false;	
		}

		public boolean OnActionPageType( int pageType, final String cmdstr , Map par )
		{
			// Uses webView as the target and returns handlePageType's result directly, with no
			// fallback to the view group.
			return WebContainer.handlePageType(container, pageType, cmdstr, par,container.webView);
		}		
		
		public boolean OnActionStock(String stockcode, String stockname)
		{
			if(!AppUtil.isEmpty(stockcode))
			{	
				// The code is stored in both the parameter store and FormBase, with name and type
				// reset. The config flag then chooses page 1600 or the app's openStock.
				AppUtil.setParam("PARAM_STOCKCODE", stockcode);		
				FormBase.stockCode = stockcode;
				FormBase.stockName = "" ;
				FormBase.stockType = 0;
				if(AppState.config.showStockPage)			
					container.openPage(1600,true);
				else
					container.appContext.openStock(FormBase.stockType,container.appContext.unwrapGroup(container.hostView));
				return true;
			}
			return false;
		}
		
		public boolean OnFinishCurrentView() {
			return false;
		}
		
		public boolean OnReturenBack(){
			// Navigates back but still reports false to the caller.
			container.goBack();
			return false;
		}

		public boolean OnLoadingUrl(String url, Map param) {
			return false;
		}		
	}
