/*
 * Registers one receiver for ACTION_CLOSE_SYSTEM_DIALOGS on the given context and turns its reason
 * extra into a call on the listener. startWatch and stopWatch go in pairs, and mWatching keeps
 * repeated calls from registering twice or unregistering a receiver that is not registered.
 */
package com.ralrinex.msx.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the Home key: the system closes its dialogs (ACTION_CLOSE_SYSTEM_DIALOGS) with reason
 * "homekey" on a press and "recentapps" on a long press.
 */
public class HomeListener {

	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	private final Context mContext;
	private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	private OnHomePressedListener mListener;
	/**
	 * True only between a startWatch and the next stopWatch.
	 */
	private boolean mWatching;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String reason = intent.getStringExtra("reason");
			// A broadcast without a reason, or one that arrives before a listener is set, is
			// dropped. Any reason other than the two below is ignored.
			if (reason == null || mListener == null) {
				return;
			}
			if (reason.equals("homekey")) {
				mListener.onHomePressed();
			} else if (reason.equals("recentapps")) {
				mListener.onHomeLongPressed();
			}
		}
	};

	public HomeListener(Context context) {
		mContext = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
	}

	public void startWatch() {
		if (!mWatching) {
			mContext.registerReceiver(mReceiver, mFilter);
			mWatching = true;
		}
	}

	public void stopWatch() {
		if (mWatching) {
			mContext.unregisterReceiver(mReceiver);
			mWatching = false;
		}
	}
}
