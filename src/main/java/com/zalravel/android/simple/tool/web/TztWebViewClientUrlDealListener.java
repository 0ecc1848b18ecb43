package com.zalravel.android.simple.tool.web;

import java.util.Map;

/**
 * 网络加载URL处理回调结构
 */
public interface TztWebViewClientUrlDealListener
{
	/**
	 * 需要处理的协议地址：action，tel，stock
	 */
	public boolean OnActionCall(String sMessage,Map pParamList);
	/**
	 * The page-type form of an action, with a numeric type and a label.
	 */
	public boolean OnActionPageType(int iPageType,String sPageLable,Map pParamList);
	/**
	 * The stock form of an action. It carries a code and a name but no parameter map.
	 */
	public boolean OnActionStock(String sStockCode,String sStockName);
	/**
	 * 打开了新的窗口处理
	 */
	public boolean OnLoadingUrl(String curUrl,Map pParamList);
	
	/**
	 * 在新的页面中打开地址（动作10061）; a listener that has no such page leaves it.
	 */
	public default boolean OnLoad10061(String curUrl,Map pParamList) {
		return false;
	}

	/**
	 * 关闭当前窗口
	 */
	public boolean OnFinishCurrentView();
	
	/**
	 * 点击了回退
	 */
	public boolean OnReturenBack(); 
}
