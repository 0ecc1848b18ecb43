// Stand-in for the location SDK: the options a LocationClient runs with. Only the scan span is
// used by the stand-in; the others are kept as given.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType = "";
	String serviceName = "";
	boolean poiExtraInfo;
	String addrType = "";
	int scanSpan;
	int priority;
	int poiNumber;
	boolean cacheDisabled;

	public void setOpenGps(boolean open) {
		openGps = open;
	}

	public void setCoorType(String type) {
		coorType = type;
	}

	public void setServiceName(String name) {
		serviceName = name;
	}

	public void setPoiExtraInfo(boolean extra) {
		poiExtraInfo = extra;
	}

	public void setAddrType(String type) {
		addrType = type;
	}

	public void setScanSpan(int millis) {
		scanSpan = millis;
	}

	public void setPriority(int value) {
		priority = value;
	}

	public void setPoiNumber(int number) {
		poiNumber = number;
	}

	public void disableCache(boolean disable) {
		cacheDisabled = disable;
	}
}
