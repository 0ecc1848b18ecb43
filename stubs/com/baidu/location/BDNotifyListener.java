// Stand-in for the location SDK: told when a fix comes near a set point.
package com.baidu.location;

public abstract class BDNotifyListener {
	public void onNotify(BDLocation location, float distance) {
	}
}
