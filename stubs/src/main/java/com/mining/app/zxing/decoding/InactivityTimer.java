/*
 * Stand-in for the copied QR-scanner's inactivity timer: the scanner screen has no camera to keep
 * running here, so the timer does nothing.
 */
package com.mining.app.zxing.decoding;

import android.app.Activity;

public final class InactivityTimer {

	public InactivityTimer(Activity activity) {
	}

	public void onActivity() {
	}

	public void shutdown() {
	}
}
