/*
 * Stand-in for the Baidu location SDK: there is no location service. start() and requestLocation()
 * each deliver one fix to the registered listeners on the main thread, read from the system
 * properties msx.location.latitude, msx.location.longitude, msx.location.province and
 * msx.location.city (defaults 22.543, 114.058, 广东省, 深圳市). The options change nothing (no
 * repeated fixes at the scan span).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		deliver();
	}

	public void requestLocation() {
		deliver();
	}

	private void deliver() {
		final BDLocation location = new BDLocation(
				Double.parseDouble(System.getProperty("msx.location.latitude", "22.543")),
				Double.parseDouble(System.getProperty("msx.location.longitude", "114.058")),
				System.getProperty("msx.location.province", "广东省"),
				System.getProperty("msx.location.city", "深圳市"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
