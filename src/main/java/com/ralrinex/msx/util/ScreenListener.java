/*
 * Registers one receiver for screen on, screen off and user present on the given context and
 * passes each broadcast to the current ScreenStateListener. A null receiver field marks the
 * unregistered state, so begin and unregisterListener can be called repeatedly without registering
 * twice.
 */
package com.ralrinex.msx.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the screen turning on or off and the user unlocking the device.
 */
public class ScreenListener {
	private final Context mContext;
	/**
	 * Non-null exactly while the receiver is registered with mContext.
	 */
	private ScreenBroadcastReceiver mScreenReceiver;
	private ScreenStateListener mScreenStateListener;

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();

		void onUserPresent();
	}

	public ScreenListener(Context context) {
		mContext = context;
	}

	/** Starts listening; a second call only replaces the listener. */
	public void begin(ScreenStateListener listener) {
		// The listener is replaced even when a receiver is already registered, so the running
		// receiver reports to the new one.
		mScreenStateListener = listener;
		if (mScreenReceiver == null) {
			mScreenReceiver = new ScreenBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			mContext.registerReceiver(mScreenReceiver, filter);
		}
	}

	/** Stops listening; safe to call more than once. */
	public void unregisterListener() {
		if (mScreenReceiver != null) {
			mContext.unregisterReceiver(mScreenReceiver);
			// Clearing the field lets a later begin register a fresh receiver.
			mScreenReceiver = null;
		}
	}

	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The field is read on each broadcast, so a replaced listener takes effect at once.
			// While it is null, events are dropped.
			if (mScreenStateListener == null) {
				return;
			}
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				mScreenStateListener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				mScreenStateListener.onScreenOff();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				mScreenStateListener.onUserPresent();
			}
		}
	}
}
