/*
 * Link-action handler for the container's web content. Named actions go to the host view group,
 * and stock links record the code in shared state and open a stock page. Page-type links try the
 * container first and the group second.
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

 class WebActionListener implements TztWebViewClientUrlDealListener {

		final WebContainer container;
		
		WebActionListener(WebContainer container) {
			this.container = container;
		}

		public boolean OnActionCall( String action , Map par  )
		{
			// Returns false when the host view has no group to unwrap.
			return container.appContext.unwrapGroup(container.hostView)!=null?container.appContext.unwrapGroup(container.hostView).handleAction(action):false;	
		}

		public boolean OnActionPageType( int pageType, final String cmdstr , Map par )
		{
			
			// Tries the container with bottomView as the target and falls back to the group's
			// openPageType only when that fails. It returns true either way, so the action always
			// counts as handled.
			boolean result = WebContainer.handlePageType(container, pageType, cmdstr, par,container.bottomView);
			if ( result == false && container.appContext.unwrapGroup(container.hostView)!=null){
				 container.appContext.unwrapGroup(container.hostView).openPageType(container, pageType, cmdstr);
			}
			return true;
		}		
		
		public boolean OnActionStock(String stockcode, String stockname)
		{
			if(!AppUtil.isEmpty(stockcode))
			{	
				// The code is stored in both the parameter store and FormBase. Name and type are
				// reset to "" and 0, so the next page sees only the code.
				AppUtil.setParam("PARAM_STOCKCODE", stockcode);		
				FormBase.stockCode = stockcode;
				FormBase.stockName = "" ;
				FormBase.stockType = 0;
				// The config flag chooses page 1600 in this container or the app's openStock on
				// the group.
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
