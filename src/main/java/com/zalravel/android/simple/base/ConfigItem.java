/*
 * Plain holder of base display settings; fields are public and set directly, and only
 * refreshInterval has a getter.
 */
package com.zalravel.android.simple.base;

/**
 * The base settings a UI config hands to UiConfig (ConfigProvider.getBaseConfig).
 */
public class ConfigItem {
	public boolean enabled;
	public int mode;
	public int offset;
	public int spacing;
	public int style;
	public int refreshInterval;

	public int getRefreshInterval() {
		return refreshInterval;
	}
}
