/*
 * Holds one map per settings section and answers lookups by section number and key. section turns
 * the number into a field, getValue scans that map for a key equal without case, and every other
 * getter funnels into getValue, with getInt also parsing the text. A number outside 0 to 10, a
 * section field never set, or a null key all give the default.
 */
package com.zalravel.android.simple.base;

import java.util.HashMap;
import java.util.Map;

/**
 * The system settings file's sections (AppState.loadSystemSettings2). A value is looked up by key,
 * without case, in the section that its number names: 0 systemsetting, 1 hrefurl, 2 gridorlist,
 * 3 other menu, 4 stock trade menu, 5 fund trade menu, 6 rzrq trade menu, 7 (and 10) futures menu,
 * 8 trendortech, 9 more menu. A missing value reads as "".
 */
public class Preferences {
	public HashMap<String, String> systemSetting;
	public HashMap<String, String> gridOrList;
	public HashMap<String, String> fundTradeMenu;
	public HashMap<String, String> otherMenu;
	public HashMap<String, String> moreMenu;
	public HashMap<String, String> rzrqTradeMenu;
	public HashMap<String, String> stockTradeMenu;
	public HashMap<String, String> trendOrTech;
	public HashMap<String, String> hrefUrl;
	public HashMap<String, String> futuresMenu;

	/**
	 * Numbers below 0 or above 10 give null, which getValue treats as a missing value.
	 */
	public Map<String, String> section(int index) {
		switch (index) {
		case 0:
			return systemSetting;
		case 1:
			return hrefUrl;
		case 2:
			return gridOrList;
		case 3:
			return otherMenu;
		case 4:
			return stockTradeMenu;
		case 5:
			return fundTradeMenu;
		case 6:
			return rzrqTradeMenu;
		case 7:
		case 10: // the futures pages' button row (FuturesOrderForm, FuturesSettingPage)
			return futuresMenu;
		case 8:
			return trendOrTech;
		case 9:
			return moreMenu;
		default:
			return null;
		}
	}

	/** The key a page's entry stands under: its code as text. */
	public String getKey(int code) {
		// For example code 205 gives the key "205".
		return Integer.toString(code);
	}

	public String getValue(String key, String defaultValue, int index) {
		Map<String, String> map = section(index);
		if (map != null && key != null) {
			// A linear scan, because the maps keep the file's case; if two keys differ only in
			// case, which one is found follows HashMap iteration order.
			for (Map.Entry<String, String> e : map.entrySet()) {
				if (e.getKey().equalsIgnoreCase(key))
					return e.getValue();
			}
		}
		return defaultValue;
	}

	public String getValue(String key, int index) {
		// The missing-value default here is the empty string.
		return getValue(key, "", index);
	}

	public String getSetting(String key, int index) {
		return getValue(key, index);
	}

	public String getString(String key, int index) {
		return getValue(key, index);
	}

	public String get(String key, int index) {
		return getValue(key, index);
	}

	public String getSegment(String key, int index) {
		return getValue(key, index);
	}

	public String getValueOrDefault(String key, int index) {
		return getValue(key, index);
	}

	public String readValue(String key, int index) {
		return getValue(key, index);
	}

	public String saveSegment(String key, int index) {
		return getValue(key, index);
	}

	public String lookupSetting(String key, int index) {
		return getValue(key, index);
	}

	public String getMenu(String key, int index) {
		return getValue(key, index);
	}

	public String getConfigString(String key, int index) {
		return getValue(key, index);
	}

	public String getConfigValue(String key, int index) {
		return getValue(key, index);
	}

	public int getIntValue(String key, int index) {
		return getInt(key, index);
	}

	public int getInt(String key, int index) {
		try {
			// Trims, then parses; an empty or non-numeric value gives 0, so " 12 " reads 12 and a
			// missing key reads 0.
			return Integer.parseInt(getValue(key, index).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
