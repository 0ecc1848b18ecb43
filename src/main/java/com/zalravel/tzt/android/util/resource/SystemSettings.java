/*
 * A plain holder for section texts that AppConfig fills in; getValue looks up a key in one of two
 * of them.
 */
package com.zalravel.tzt.android.util.resource;

import com.zalravel.tzt.android.config.AppConfig;

import java.util.Locale;

/**
 * The sections of tzt_SystermSetting_kh.ini that AppConfig loads.
 */
public class SystemSettings {
	public String systemSetting;
	public String gridOrList;
	public String menuFundTrade;
	public String menuOther;
	public String menuMore;
	public String menuRzrqTrade;
	public String menuStockTrade;
	public String trendOrTech;
	public String hrefUrl;
	public String menuFutures;

	/**
	 * The value of key; section 1 is the address section (sys_hrefurl), any other number the
	 * system settings. A missing key gives "".
	 */
	public String getValue(String key, int section) {
		String text = section == 1 ? hrefUrl : systemSetting;
		// The key is lower-cased before the lookup.
		String value = AppConfig.getValueFromConfig(text, key.toLowerCase(Locale.ROOT), true);
		// A "-1" result counts as missing and is returned as "".
		return "-1".equals(value) ? "" : value;
	}
}
