// Stand-in for the location SDK (outside code, not served by any registry): one position fix.
package com.baidu.location;

/**
 * Unlike the SDK's, holds only coordinates.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
