package com.ralrinex.msx.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device.
 */
public class NetUtil {
	/** No connected network. */
	private static final int NETWORN_NONE = -1;
	/** Connected through a mobile network. */
	private static final int NETWORN_MOBILE = 0;
	/** Connected through Wi-Fi. */
	private static final int NETWORN_WIFI = 1;

	/** -1 without a connection, 1 on Wi-Fi, 0 on any other connected network. */
	public static int netIsAble(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORN_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORN_WIFI : NETWORN_MOBILE;
	}

	public static boolean isNetworkConnected(Context context) {
		return netIsAble(context) != NETWORN_NONE;
	}
}
