/*
 * Stand-in for the Baidu location listener: the stand-in LocationClient calls onReceiveLocation;
 * onReceivePoi is never called and may be left out by implementers.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	default void onReceivePoi(BDLocation location) {
	}
}
